package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Handler;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$initializeRouter1170558285 implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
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
        // The router must be stored before any addRoute call, because each route below looks it up
        // again under proxykey407 instead of using oo407.
        Object oo407 = rc1.initializeRouter((Supplier) $startupContext.getValue("proxykey62"));
        $startupContext.putValue("proxykey407", oo407);
        // For every health route, the name is the setPath string with "/pollen-rest-api/q" in
        // front. For example, the path "/health" gets the name "/pollen-rest-api/q/health".
        BasicRoute rco1 = new BasicRoute();
        rco1.setName("/pollen-rest-api/q/health");
        rco1.setPath("/health");
        SmallRyeHealthHandler rc2 = new SmallRyeHealthHandler();
        Object oo4071 = $startupContext.getValue("proxykey407");
        // valueOf resolves the enum constant by its exact name; a name with no matching constant
        // throws IllegalArgumentException during startup.
        HandlerType bc2 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4071, rco1, rc2, bc2);
        BasicRoute rco2 = new BasicRoute();
        rco2.setName("/pollen-rest-api/q/health/live");
        rco2.setPath("/health/live");
        SmallRyeLivenessHandler rc3 = new SmallRyeLivenessHandler();
        Object oo4072 = $startupContext.getValue("proxykey407");
        HandlerType bc3 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4072, rco2, rc3, bc3);
        BasicRoute rco3 = new BasicRoute();
        rco3.setName("/pollen-rest-api/q/health/ready");
        rco3.setPath("/health/ready");
        SmallRyeReadinessHandler rc4 = new SmallRyeReadinessHandler();
        Object oo4073 = $startupContext.getValue("proxykey407");
        HandlerType bc4 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4073, rco3, rc4, bc4);
        BasicRoute rco4 = new BasicRoute();
        rco4.setName("/pollen-rest-api/q/health/group");
        rco4.setPath("/health/group");
        SmallRyeHealthGroupHandler rc5 = new SmallRyeHealthGroupHandler();
        Object oo4074 = $startupContext.getValue("proxykey407");
        HandlerType bc5 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4074, rco4, rc5, bc5);
        BasicRoute rco5 = new BasicRoute();
        rco5.setName("/pollen-rest-api/q/health/group/");
        rco5.setPath("/health/group/*");
        SmallRyeIndividualHealthGroupHandler rc6 = new SmallRyeIndividualHealthGroupHandler();
        Object oo4075 = $startupContext.getValue("proxykey407");
        HandlerType bc6 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4075, rco5, rc6, bc6);
        BasicRoute rco6 = new BasicRoute();
        rco6.setName("/pollen-rest-api/q/health/well");
        rco6.setPath("/health/well");
        SmallRyeWellnessHandler rc7 = new SmallRyeWellnessHandler();
        Object oo4076 = $startupContext.getValue("proxykey407");
        HandlerType bc7 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4076, rco6, rc7, bc7);
        BasicRoute rco7 = new BasicRoute();
        rco7.setName("/pollen-rest-api/q/health/started");
        rco7.setPath("/health/started");
        SmallRyeStartupHandler rc8 = new SmallRyeStartupHandler();
        Object oo4077 = $startupContext.getValue("proxykey407");
        HandlerType bc8 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo4077, rco7, rc8, bc8);
        BasicRoute rco8 = new BasicRoute();
        rco8.setOrder(20500);
        rco8.setPath("/");
        // These two routes go on the router under proxykey68, not on the one created at the top of
        // this method. Both share the single handler that another task stored under proxykey399.
        Object oo68 = $startupContext.getValue("proxykey68");
        Object oo399 = $startupContext.getValue("proxykey399");
        HandlerType bc9 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo68, rco8, (Handler) oo399, bc9);
        BasicRoute rco9 = new BasicRoute();
        rco9.setOrder(20500);
        rco9.setPath("/*");
        Object oo681 = $startupContext.getValue("proxykey68");
        Object oo3991 = $startupContext.getValue("proxykey399");
        HandlerType bc10 = HandlerType.valueOf("NORMAL");
        rc1.addRoute((RuntimeValue) oo681, rco9, (Handler) oo3991, bc10);
        // The second initializeRouter result gets no routes in this task; it is stored as
        // proxykey408, which finalizeRouter reads through Optional.ofNullable.
        Object oo408 = rc1.initializeRouter((Supplier) $startupContext.getValue("proxykey62"));
        $startupContext.putValue("proxykey408", oo408);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
