/*
 * Completes the HTTP router setup by collecting handlers and routers that earlier startup tasks
 * stored in the shared StartupContext and passing them to VertxHttpRecorder.finalizeRouter.
 * deploy_0 builds a recorder from five configuration mappings, stores a graceful shutdown handler
 * under proxykey414 and mounts the framework router under "/q/". It then assembles four filters
 * and the remaining arguments for finalizeRouter. proxykey68 and proxykey70 are written by
 * preinitializeRouter, proxykey407 and proxykey408 by initializeRouter, and proxykey130 by the
 * cors task, so those tasks must have run first.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$finalizeRouter1664818879 implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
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
        // Only the three runtime mappings are wrapped in RuntimeValue; the two build-time mappings
        // go to the constructor directly, cast to their types.
        RuntimeValue bc1 = new RuntimeValue<>(bc02);
        RuntimeValue bc11 = new RuntimeValue<>(bc03);
        RuntimeValue bc12 = new RuntimeValue<>(bc04);
        VertxHttpRecorder rc1 = new VertxHttpRecorder((VertxHttpBuildTimeConfig) bc0,
                (ManagementInterfaceBuildTimeConfig) bc01, bc1, bc11, bc12);
        // Stored first so that the lookup of proxykey414 further down in this same method finds it
        // and passes it to finalizeRouter as the GracefulShutdownFilter argument.
        $startupContext.putValue("proxykey414", rc1.createGracefulShutdownHandler());
        Object oo68 = $startupContext.getValue("proxykey68");
        Object oo407 = $startupContext.getValue("proxykey407");
        // Receives the router from preinitializeRouter (proxykey68) and the first router from
        // initializeRouter (proxykey407), together with the "/q/" prefix; finalizeRouter later
        // gets both routers again along with "/pollen-rest-api/q/".
        rc1.mountFrameworkRouter((RuntimeValue) oo68, (RuntimeValue) oo407, "/q/");
        // Each filter pairs a handler taken from the context with a priority and a flag marking it
        // as a failure handler or not; the initial capacity of 4 matches the four entries added
        // below.
        ArrayList filters = new ArrayList<>(4);
        Filters.SimpleFilter sc0 = new Filters.SimpleFilter();
        sc0.setFailureHandler(false);
        sc0.setHandler((Handler) $startupContext.getValue("proxykey130"));
        sc0.setPriority(300);
        filters.add(sc0);
        Filters.SimpleFilter sc1 = new Filters.SimpleFilter();
        sc1.setFailureHandler(true);
        sc1.setHandler((Handler) $startupContext.getValue("proxykey400"));
        // -2147483647 is Integer.MIN_VALUE + 1, and -2147483646 below is Integer.MIN_VALUE + 2.
        // These are the two lowest priorities in this list, and both belong to failure-handler
        // filters.
        sc1.setPriority(-2147483647);
        filters.add(sc1);
        Filters.SimpleFilter sc2 = new Filters.SimpleFilter();
        sc2.setFailureHandler(true);
        sc2.setHandler((Handler) $startupContext.getValue("proxykey406"));
        sc2.setPriority(-2147483646);
        filters.add(sc2);
        Filters.SimpleFilter sc3 = new Filters.SimpleFilter();
        sc3.setFailureHandler(false);
        sc3.setHandler((Handler) $startupContext.getValue("proxykey410"));
        sc3.setPriority(199);
        filters.add(sc3);
        // Left empty, so finalizeRouter receives no filters for the management interface.
        ArrayList managementInterfaceFilters = new ArrayList<>();
        Object bc2 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(LiveReloadConfig.class, "quarkus.live-reload");
        // Optional.ofNullable turns a null result for proxykey408 into an empty Optional instead
        // of passing null on.
        Optional bc3 = Optional.ofNullable($startupContext.getValue("proxykey408"));
        // An empty array, so finalizeRouter receives no BooleanSupplier conditions.
        BooleanSupplier[] requireBodyHandlerConditions = new BooleanSupplier[] {};
        Object bc4 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(LogBuildTimeConfig.class, "quarkus.log");
        ArrayList actions = new ArrayList<>();
        Optional bc5 = Optional.empty();
        Object oo62 = $startupContext.getValue("proxykey62");
        Object oo681 = $startupContext.getValue("proxykey68");
        Object oo70 = $startupContext.getValue("proxykey70");
        Object oo4071 = $startupContext.getValue("proxykey407");
        LaunchMode bc6 = LaunchMode.valueOf("NORMAL");
        Object oo69 = $startupContext.getValue("proxykey69");
        Object oo414 = $startupContext.getValue("proxykey414");
        Object oo55 = $startupContext.getValue("proxykey55");
        // Arguments are positional and must match the recorder's parameter order. The nulls,
        // "/pollen-rest-api/", "/pollen-rest-api/q/", NORMAL launch mode, the empty actions list
        // and the empty Optional bc5 are fixed values. Everything else comes from the context or
        // the configuration read above.
        rc1.finalizeRouter(null, filters, managementInterfaceFilters, (Supplier) oo62, (LiveReloadConfig) bc2, bc3,
                (RuntimeValue) oo681, (RuntimeValue) oo70, (RuntimeValue) oo4071, null, "/pollen-rest-api/",
                "/pollen-rest-api/q/", bc6, requireBodyHandlerConditions, (Handler) oo69, (GracefulShutdownFilter) oo414,
                (Executor) oo55, (LogBuildTimeConfig) bc4, null, null, actions, bc5);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
