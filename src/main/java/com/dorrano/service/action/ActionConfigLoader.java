/*
 * Reads the configured XML file and registers every action element as an ActionConfig. The map is
 * stored as the application parameter named action and is keyed by capitalized id.
 */
package com.dorrano.service.action;

import com.dorrano.framework.config.AbstractConfigLoader;
import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.util.stax.StaxAttributeMapVisitor;
import com.dorrano.framework.util.stax.StaxVisitable;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.events.StartElement;

import org.apache.commons.lang.WordUtils;

public class ActionConfigLoader
    extends AbstractConfigLoader
{

    public static final String ACTION = "action";

    public synchronized void load()
        throws Exception
    {
        DorraNoApplication app = DorraNoApplication.getInstance();
        final HashMap<String, ActionConfig> actionConfigMap = new HashMap<String, ActionConfig>();
        StaxVisitable visitable = new StaxVisitable( this.getFilePath() );
        visitable.accept( new StaxAttributeMapVisitor()
        {

            public void visit( StartElement element, Map<String, String> map )
            {
                // The match ignores case, so Action and ACTION elements count too.
                if ( element.getName().toString().equalsIgnoreCase( "action" ) )
                {
                    ActionConfig config = new ActionConfig();
                    // WordUtils.capitalize uppercases the first letter, so id buyItem becomes key
                    // BuyItem. ActionContext capitalizes requested names the same way, so lookups
                    // match either first-letter case. A repeated id replaces the earlier entry.
                    config.setId( WordUtils.capitalize( map.get( "id" ) ) );
                    config.setClassName( map.get( "class" ) );
                    actionConfigMap.put( config.getId(), config );
                }
            }
        } );
        // Replaces any map loaded before once the new one is full, so a reload drops actions that
        // were removed from the file.
        app.setParameter( ACTION, actionConfigMap );
    }

}
