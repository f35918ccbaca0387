/*
 * Sets up virtual threads from the configuration mapped at "quarkus.virtual-threads". It passes
 * the ShutdownContext found in the StartupContext and the NORMAL launch mode to
 * setupVirtualThreads. It then stores the recorder's current supplier under proxykey19 for later
 * tasks.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.virtual.threads.VirtualThreadsConfig;
import io.quarkus.virtual.threads.VirtualThreadsRecorder;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VirtualThreadsProcessor$setup1414761027 implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("VirtualThreadsProcessor.setup");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        Object bc0 = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VirtualThreadsConfig.class, "quarkus.virtual-threads");
        VirtualThreadsRecorder rc = new VirtualThreadsRecorder((VirtualThreadsConfig) bc0);
        Object oo = $startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        rc.setupVirtualThreads((ShutdownContext) oo, LaunchMode.valueOf("NORMAL"));
        // The supplier is taken only after setupVirtualThreads has run on the same recorder;
        // moving this line above that call would read the recorder before setup.
        $startupContext.putValue("proxykey19", rc.getCurrentSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
