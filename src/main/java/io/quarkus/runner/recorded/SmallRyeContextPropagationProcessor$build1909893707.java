package io.quarkus.runner.recorded;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

/**
 * Startup task that ties context propagation to the executor the thread-pool task stores under
 * proxykey55, so that task must run first.
 */
public class SmallRyeContextPropagationProcessor$build1909893707 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");

        Object[] kargs = $quarkus$createArray();

        deploy_0(startupContext, kargs);
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        SmallRyeContextPropagationRecorder bean = new SmallRyeContextPropagationRecorder();
        Object arg_configureRuntime_0 = startupContext.getValue("proxykey55");
        Object arg_configureRuntime_1 = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // configureRuntime runs before initializeManagedExecutor, and both receive the same
        // executor. The result goes under proxykey60, which the synthetic bean runtime task wraps
        // as proxykey105.
        bean.configureRuntime((ExecutorService) arg_configureRuntime_0, (ShutdownContext) arg_configureRuntime_1);
        Object fn_SmallRyeContextPropagationProcessor_build_0 = bean.initializeManagedExecutor(
                (ExecutorService) startupContext.getValue("proxykey55"));
        startupContext.putValue("proxykey60",
                fn_SmallRyeContextPropagationProcessor_build_0);
    }

    public Object[] $quarkus$createArray() {

        Object[] kargs = new Object[0];
        return kargs;
    }

}
