/*
 * Creates the application's main executor from the "quarkus.thread-pool" configuration mapping and
 * publishes it under proxykey55, which the context propagation and synthetic bean tasks read
 * later. deploy_0 passes the recorder the shutdown context, the NORMAL launch mode, and a thread
 * factory and context handler that earlier tasks stored under proxykey28 and proxykey42.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.concurrent.ThreadFactory;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        // The string and char pieces join into "quarkus.thread-pool".
        Object config = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                ThreadPoolConfig.class, "quarkus" + '.'
                        + "thread"
                        + '-'
                        + "pool");
        RuntimeValue config_rvc = new RuntimeValue(config);
        ExecutorRecorder bean = new ExecutorRecorder(config_rvc);
        // LaunchMode.valueOf resolves the constant by its exact name and would throw
        // IllegalArgumentException for a name the enum lacks. The casts on the three context
        // values throw ClassCastException if an earlier task stored an object of another type.
        startupContext.putValue("proxykey55", bean.setupRunTime(
                (ShutdownContext) startupContext.getValue(
                        "io.quarkus.runtime.ShutdownContext"),
                LaunchMode.valueOf("NORMAL"),
                (ThreadFactory) startupContext.getValue("proxykey28"),
                (ContextHandler) startupContext.getValue("proxykey42")));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
