/*
 * Reads every "service" element of the file at filePath into ServiceConfig objects, taking the id
 * and class attributes. The full map is built locally and stored in the application with a single
 * setParameter. Readers therefore never see a half-built map, and a new load replaces the whole
 * previous set.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.config.AbstractConfigLoader;
import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.util.stax.StaxAttributeMapVisitor;
import com.dorrano.framework.util.stax.StaxVisitable;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.events.StartElement;

import org.apache.commons.lang.WordUtils;

/**
 * Loads the "service" elements of service.xml into the application, keyed by the capitalized id
 * that ServiceContext looks up.
 */
public class ServiceConfigLoader extends AbstractConfigLoader {

    @Override
    public synchronized void load() throws Exception {
        final HashMap<String, ServiceConfig> configs = new HashMap<String, ServiceConfig>();
        StaxVisitable visitable = new StaxVisitable(this.getFilePath());
        visitable.accept(new StaxAttributeMapVisitor() {

            public void visit(StartElement element, Map<String, String> map) {
                // The element name is matched ignoring case, so "Service" also counts.
                if (element.getName().toString().equalsIgnoreCase("service")) {
                    ServiceConfig config = new ServiceConfig();
                    // WordUtils.capitalize upper-cases only the first letter of each word: "user"
                    // becomes "User", and a missing id stays null.
                    config.setId(WordUtils.capitalize(map.get("id")));
                    config.setClassName(map.get("class"));
                    // If two services share an id, the later one replaces the earlier.
                    configs.put(config.getId(), config);
                }
            }
        });
        DorraNoApplication.getInstance().setParameter(ServiceConfig.SERVICE, configs);
    }

}
