/*
 * Publishes three values from a VertxCoreRecorder into the StartupContext under fixed keys for
 * later tasks: a thread factory for normal launch mode, an execution context handler built from an
 * empty list, and the computed event loop thread count.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.List;

/**
 * Startup task that stores the worker thread factory (proxykey28), the execution context handler
 * (proxykey42) and the event loop count (proxykey32) that the thread pool and socket tasks read.
 */
public class VertxCoreProcessor$ioThreadPools implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VertxCoreProcessor.ioThreadPools");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        // Reuses the build task's helper, so this recorder is a separate instance built from the
        // same config mappings as the one that configured Vert.x.
        VertxCoreRecorder rc = VertxCoreProcessor$build.recorder();
        $startupContext.putValue("proxykey28", rc.createThreadFactory(LaunchMode.NORMAL));
        $startupContext.putValue("proxykey42", rc.executionContextHandler(List.of()));
        $startupContext.putValue("proxykey32", rc.calculateEventLoopThreads());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
