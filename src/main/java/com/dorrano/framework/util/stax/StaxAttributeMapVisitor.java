package com.dorrano.framework.util.stax;

import java.util.Map;

import javax.xml.stream.events.StartElement;

/**
 * A visitor for visiting an element opening XMLEvent retrieving
 * attribute name:value strings as a HashMap<String, String>
 */
public interface StaxAttributeMapVisitor
{

    /**
     * Visiting an element opening XMLEvent retrieving attribute name:value
     * strings as a HashMap<String, String>
     *
     * @param element
     *            the element start tag XMLEvent
     * @param attributes
     *            attributes name:value strings as a HashMap<String, String>
     * @throws Exception
     */
    public void visit( StartElement element, Map<String, String> attributes )
        throws Exception;

}
