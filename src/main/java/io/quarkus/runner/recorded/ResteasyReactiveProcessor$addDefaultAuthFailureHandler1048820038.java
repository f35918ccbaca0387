package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Startup task that builds the default authentication failure handler and publishes it in the
 * startup context for later tasks.
 */
public class ResteasyReactiveProcessor$addDefaultAuthFailureHandler1048820038 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        // Set before any recorder call so the context names this step while it runs.
        startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.addDefaultAuthFailureHandler");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        ResteasyReactiveRecorder bean = new ResteasyReactiveRecorder();
        // The value under proxykey396 must already have been stored by an earlier task.
        // Later tasks look the handler up under proxykey410, so this key must stay in step with
        // them.
        startupContext.putValue("proxykey410", bean.defaultAuthFailureHandler(
                (RuntimeValue) startupContext.getValue("proxykey396"),
                true));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
