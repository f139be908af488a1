package com.dorrano.framework.util.stax;

import javax.xml.stream.events.XMLEvent;

/**
 * A visitor for visiting XMLEvent.
 */
public interface StaxEventVisitor
{

    /**
     * Visiting XMLEvent.
     *
     * @param event
     *            StAX XML event
     * @throws Exception
     */
    public void visit( XMLEvent event )
        throws Exception;

}
