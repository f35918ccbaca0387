/*
 * Registers the listeners that take part in application shutdown, using a recorder built on the
 * "quarkus.shutdown" configuration mapping. deploy_0 collects a new readiness listener and two
 * objects that earlier tasks stored under proxykey132 and proxykey414. It then passes the list,
 * with false, to setListeners.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.config.ConfigProvider;

public class ShutdownListenerBuildStep$setupShutdown1533204416 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        Object config = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(
                ShutdownConfig.class, "quarkus" + '.'
                        + "shutdown");
        RuntimeValue config_rvc = new RuntimeValue(config);
        ShutdownRecorder bean = new ShutdownRecorder(config_rvc);
        // A capacity of 3 matches the three entries. The list keeps insertion order, so the
        // readiness listener comes first.
        List listeners = new ArrayList(3);
        listeners.add(new ShutdownReadinessListener());
        // Both lookups need their keys to have been put by tasks that ran before this one.
        listeners.add(startupContext.getValue("proxykey132"));
        listeners.add(startupContext.getValue("proxykey414"));
        bean.setListeners(listeners, false);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
