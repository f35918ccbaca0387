/*
 * Derives the REST server's runtime configuration and publishes it in the startup context under
 * proxykey412, where the configureHandlers task reads it back. deploy_0 loads the "quarkus.rest"
 * and "quarkus.http" mappings from the SmallRye config and wraps each in a RuntimeValue for the
 * recorder's constructor. It then hands the recorder the value an earlier task left under
 * proxykey396.
 */
package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class ResteasyReactiveProcessor$runtimeConfiguration1367520872 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.runtimeConfiguration");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        Object config = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                ResteasyReactiveServerRuntimeConfig.class, "quarkus" + '.'
                        + "rest");
        Object config2 = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                VertxHttpConfig.class, "quarkus" + '.'
                        + "http");
        RuntimeValue config_rvc = new RuntimeValue(config);
        RuntimeValue config2_rvc = new RuntimeValue(config2);
        ResteasyReactiveRuntimeRecorder bean = new ResteasyReactiveRuntimeRecorder(config_rvc, config2_rvc);
        // If proxykey412 is renamed here, configureHandlers would put a different value into its
        // runtime configuration map.
        startupContext.putValue("proxykey412", bean.runtimeConfiguration(
                (RuntimeValue) startupContext.getValue("proxykey396")));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
