/*
 * Streams an XML file and hands every start tag, in document order, to the visitor along with its
 * attributes collected into a map. Text, end tags and other events are skipped. The file is opened
 * anew on each accept call, so one instance can be visited several times.
 */
package com.dorrano.framework.util.stax;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * An XML file whose element opening events can be visited with their attributes.
 */
public class StaxVisitable
{

    private String filePath;

    public StaxVisitable( String filePath )
    {
        this.filePath = filePath;
    }

    public void accept( StaxAttributeMapVisitor visitor )
        throws Exception
    {
        InputStream in = new FileInputStream( this.filePath );
        try
        {
            XMLEventReader reader = XMLInputFactory.newInstance().createXMLEventReader( in );
            while ( reader.hasNext() )
            {
                XMLEvent event = reader.nextEvent();
                if ( event.isStartElement() )
                {
                    StartElement element = event.asStartElement();
                    // A new map for each element, so the visitor may keep it after the call
                    // returns.
                    Map<String, String> attributes = new HashMap<String, String>();
                    for ( Iterator<?> i = element.getAttributes(); i.hasNext(); )
                    {
                        Attribute attribute = (Attribute) i.next();
                        // Keys are the QName's toString, so a namespaced attribute's key carries
                        // its namespace URI in braces before the local name.
                        attributes.put( attribute.getName().toString(), attribute.getValue() );
                    }
                    visitor.visit( element, attributes );
                }
            }
            reader.close();
        }
        finally
        {
            // The file stream is closed even when parsing or the visitor throws.
            in.close();
        }
    }

}
