/*
 * Creates the scheduler context from the "quarkus.scheduler" configuration mapping and stores it
 * under proxykey85. The synthetic bean runtime task later wraps that value as proxykey112, so this
 * task must run before it.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.scheduler.runtime.SchedulerConfig;
import io.quarkus.scheduler.runtime.SchedulerRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;

import org.eclipse.microprofile.config.ConfigProvider;

public class SchedulerProcessor$build1437647741 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SchedulerProcessor.build");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        Object config = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                SchedulerConfig.class, "quarkus" + '.'
                        + "scheduler");
        SchedulerRecorder bean = new SchedulerRecorder(
                (SchedulerConfig) config);
        // The recorder gets a fresh empty list, false and the fixed name "QUARTZ", and the
        // returned context is stored unchanged.
        startupContext.putValue("proxykey85", bean.createContext(new ArrayList(), false, "QUARTZ"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
