/*
 * Builds the REST server's request handlers at startup from two runtime configuration mappings and
 * from values that earlier tasks left in the shared startup context. deploy names the build step,
 * then deploy_0 reads the "quarkus.rest" and "quarkus.http" mappings and wraps them for the
 * runtime recorder. It passes the recorder the value under proxykey396 and a map holding the
 * runtime configuration stored under proxykey412. The runtimeConfiguration task fills that key, so
 * it has to run first.
 */
package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.microprofile.config.ConfigProvider;

public class ResteasyReactiveProcessor$configureHandlers184057458 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.configureHandlers");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        try {
            // The prefix is joined from strings and a char, so "quarkus" + '.' + "rest" gives
            // "quarkus.rest".
            Object config = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                    ResteasyReactiveServerRuntimeConfig.class, "quarkus" +
                            '.'
                            + "rest");
            Object config2 = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                    VertxHttpConfig.class, "quarkus" + '.'
                            + "http");
            RuntimeValue config_rvc = new RuntimeValue(config);
            RuntimeValue config2_rvc = new RuntimeValue(config2);
            ResteasyReactiveRuntimeRecorder bean = new ResteasyReactiveRuntimeRecorder(config_rvc, config2_rvc);
            Map runtimeConfigMap = new HashMap<>();
            // The key is the class object, loaded and initialized through the current thread's
            // context class loader. Class.forName can throw the checked ClassNotFoundException,
            // which the catch below passes on.
            runtimeConfigMap.put(
                    Class.forName("org.jboss.resteasy.reactive.server.spi.RuntimeConfiguration",
                            true,
                            Thread.currentThread().getContextClassLoader()),
                    startupContext.getValue("proxykey412"));
            bean.configureHandlers(
                    (RuntimeValue) startupContext.getValue("proxykey396"),
                    runtimeConfigMap);
        } catch (Throwable ex) {
            // Any throwable leaves deploy_0 as it is, without being wrapped.
            throw rethrow(ex);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // T is erased, so this cast never fails and x propagates unchanged. The RuntimeException
        // return type exists only so callers can write throw rethrow(ex).
        throw (T) x;
    }
}
