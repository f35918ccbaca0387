/*
 * Builds the CORS handler from the runtime HTTP configuration mapped at "quarkus.http" and stores
 * it in the StartupContext under proxykey130. The finalizeRouter task reads that key for its
 * priority-300 filter, so this task must run before it.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$cors1160642915 implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        Object bc1 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpConfig.class, "quarkus.http");
        RuntimeValue bc11 = new RuntimeValue<>(bc1);
        // corsHandler is called with null as its argument. The handler is only stored here;
        // nothing routes requests to it until finalizeRouter wraps it in a filter.
        $startupContext.putValue("proxykey130", new CORSRecorder(bc11).corsHandler(null));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
