/*
 * Connects context propagation to the executor that the thread pool task stored under proxykey55,
 * then publishes a managed executor value under proxykey60.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1909893707 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        SmallRyeContextPropagationRecorder bean = new SmallRyeContextPropagationRecorder();
        // This call comes before initializeManagedExecutor, and both read the same proxykey55
        // entry. The shutdown context is looked up under the key named after ShutdownContext.
        bean.configureRuntime((ExecutorService) startupContext.getValue("proxykey55"),
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"));
        // The synthetic bean runtime task later wraps proxykey60 as proxykey105.
        startupContext.putValue("proxykey60", bean.initializeManagedExecutor(
                (ExecutorService) startupContext.getValue("proxykey55")));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
