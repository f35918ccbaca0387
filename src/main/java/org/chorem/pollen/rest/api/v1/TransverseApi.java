/*
 * Builds the settings map a client receives: every configuration property whose name starts with
 * pollen.configuration., with that prefix cut off, plus a gtuVersion entry. The nested invoker
 * casts its receiver and calls getConfiguration.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The settings a client needs, read from the pollen.configuration.* keys of the configuration.
 */
public class TransverseApi {
    private static final String PREFIX = "pollen.configuration.";

    public Map<String, String> getConfiguration() {
        Config config = ConfigProvider.getConfig();
        // A TreeMap keeps the keys sorted, so the answer lists them in a stable order.
        Map<String, String> configuration = new TreeMap<>();
        for (String name : config.getPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                // For example, pollen.configuration.title comes out as title.
                configuration.put(name.substring(PREFIX.length()), config.getValue(name, String.class));
            }
        }
        // This is put after the loop, so it replaces any configured
        // pollen.configuration.gtuVersion value.
        configuration.put("gtuVersion", GtuApi.current().version);
        return configuration;
    }

    public interface quarkusrestinvoker {
        class getConfiguration_ebafcf9865c39cdedfc81ed36529ce890cc015d5 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((TransverseApi) r).getConfiguration();
            }
        }
    }
}
