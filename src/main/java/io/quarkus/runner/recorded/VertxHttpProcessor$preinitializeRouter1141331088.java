package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        Object bc0 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http");
        Object bc01 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ManagementInterfaceBuildTimeConfig.class, "quarkus.management");
        Object bc02 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpConfig.class, "quarkus.http");
        Object bc03 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ManagementConfig.class, "quarkus.management");
        Object bc04 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");
        RuntimeValue bc1 = new RuntimeValue<>(bc02);
        RuntimeValue bc11 = new RuntimeValue<>(bc03);
        RuntimeValue bc12 = new RuntimeValue<>(bc04);
        VertxHttpRecorder rc1 = new VertxHttpRecorder((VertxHttpBuildTimeConfig) bc0,
                (ManagementInterfaceBuildTimeConfig) bc01, bc1, bc11, bc12);
        // proxykey62 must already hold a Supplier when this runs; initializeRouter, finalizeRouter
        // and openSocket read the same key.
        Object oo68 = rc1.initializeRouter((Supplier) $startupContext.getValue("proxykey62"));
        $startupContext.putValue("proxykey68", oo68);
        // The router is read back from the context rather than taken from oo68. This works only
        // because putValue on the line above has already stored it, so these two steps must keep
        // their order.
        Object oo70 = rc1.createMutinyRouter((RuntimeValue) $startupContext.getValue("proxykey68"));
        $startupContext.putValue("proxykey70", oo70);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
