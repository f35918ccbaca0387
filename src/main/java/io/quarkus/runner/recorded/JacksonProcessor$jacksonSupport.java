/*
 * Deploys just before SyntheticBeansProcessor$initStatic in the static task list, because that
 * task reads the value stored here.
 */
package io.quarkus.runner.recorded;

import io.quarkus.jackson.runtime.JacksonRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Optional;

/**
 * Startup task that stores the Jackson support supplier under proxykey76, which the static
 * synthetic bean task wraps.
 */
public class JacksonProcessor$jacksonSupport implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        // The supplier itself, not the value it gives, is what goes into the context.
        $startupContext.putValue("proxykey76", new JacksonRecorder().supplier(Optional.empty()));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
