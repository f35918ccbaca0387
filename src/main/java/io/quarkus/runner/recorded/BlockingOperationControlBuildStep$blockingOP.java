/*
 * Installs the Vert.x IO-thread detector as the first static task, so it is in place before the
 * container and REST tasks deploy.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.List;

/**
 * Startup task that tells blocking-operation control how to recognise a Vert.x IO thread.
 */
public class BlockingOperationControlBuildStep$blockingOP implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        // The recorder is built with null arguments only to reach detector(); the list holds that
        // single detector.
        new BlockingOperationRecorder().control(List.of(new VertxCoreRecorder(null, null).detector()));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
