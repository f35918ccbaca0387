/*
 * Builds the Vert.x instance for normal launch mode and publishes it, along with its two event
 * loop group suppliers, into the StartupContext. It depends on earlier tasks: the ShutdownContext
 * and the executor under proxykey55 must already be stored, or the casts receive null. The static
 * recorder() helper is shared with the ioThreadPools task, so both build a VertxCoreRecorder the
 * same way.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Startup task that configures Vert.x on the main executor (proxykey55) and stores its supplier
 * under proxykey62, with the boss and main event loop groups under proxykey63 and proxykey64.
 */
public class VertxCoreProcessor$build implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        VertxCoreRecorder rc = recorder();
        // An empty list is passed as the third argument, and what configureVertx returns is
        // stored, not the recorder itself.
        $startupContext.putValue("proxykey62", rc.configureVertx(LaunchMode.NORMAL,
                (ShutdownContext) $startupContext.getValue("io.quarkus.runtime.ShutdownContext"), List.of(),
                (ExecutorService) $startupContext.getValue("proxykey55")));
        $startupContext.putValue("proxykey63", rc.bossSupplier());
        $startupContext.putValue("proxykey64", rc.mainSupplier());
    }

    /**
     * Creates a fresh recorder on each call from the current config mappings; it is
     * package-private so the sibling task can reuse it.
     */
    static VertxCoreRecorder recorder() {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        return new VertxCoreRecorder(new RuntimeValue<>(config.getConfigMapping(VertxConfiguration.class)),
                new RuntimeValue<>(config.getConfigMapping(ThreadPoolConfig.class)));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
