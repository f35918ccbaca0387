/*
 * Runs one static-init step: it creates a SmallRyeContextPropagationRecorder and hands
 * configureStaticInit a single ArcContextProvider and a single MutinyContextManagerExtension, each
 * wrapped in an immutable List.of list.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.context.ArcContextProvider;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.smallrye.mutiny.context.MutinyContextManagerExtension;

import java.util.List;

/**
 * Startup task that builds the context manager at static init, with the ArC context provider and
 * the Mutiny extension; the runtime task finishes it with the executor.
 */
public class SmallRyeContextPropagationProcessor$buildStatic implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        // Set before deploy_0, so the step name is already on the context while the recorder runs.
        $startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        new SmallRyeContextPropagationRecorder().configureStaticInit(List.of(new ArcContextProvider()),
                List.of(new MutinyContextManagerExtension()));
    }

    /**
     * Always empty; deploy_0 never reads the array it receives.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
