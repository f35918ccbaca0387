package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.scheduler.runtime.SchedulerConfig;
import io.quarkus.scheduler.runtime.SchedulerRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Startup task that creates the scheduler context and stores it under proxykey85. The synthetic
 * bean runtime task wraps that value as proxykey112.
 */
public class SchedulerProcessor$build1437647741 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SchedulerProcessor.build");

        Object[] kargs = $quarkus$createArray();

        deploy_0(startupContext, kargs);
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        Object config = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                SchedulerConfig.class, "quarkus" + '.'
                        + "scheduler");
        SchedulerRecorder bean = new SchedulerRecorder(
                (SchedulerConfig) config);
        // The list is new and empty, so this task contributes no entries to the context it
        // creates.
        Object fn_SchedulerProcessor_build_0 = bean.createContext((List) new ArrayList(), false, "QUARTZ");
        startupContext.putValue("proxykey85", fn_SchedulerProcessor_build_0);
    }

    public Object[] $quarkus$createArray() {

        Object[] kargs = new Object[0];
        return kargs;
    }

}
