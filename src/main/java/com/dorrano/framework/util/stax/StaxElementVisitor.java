package com.dorrano.framework.util.stax;

import javax.xml.stream.events.StartElement;

/**
 * A visitor for visiting element opening XMLEvent.
 */
public interface StaxElementVisitor
{

    /**
     * Visiting element opening XMLEvent.
     *
     * @param element
     *            the element start tag XMLEvent
     * @throws Exception
     */
    public void visit( StartElement element )
        throws Exception;

}
