/*
 * Registers the static-init creation function for one synthetic bean. The value under proxykey76
 * is wrapped by ArcRecorder.createFunction and stored as proxykey98, then read back into a
 * one-entry map that is passed to initStaticSupplierBeans together with a new empty map.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        ArcRecorder arcRecorder = new ArcRecorder();
        startupContext.putValue("proxykey98", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey76")));
        Map creationFunctions = new HashMap();
        // The function is read back from the context instead of reusing the returned value, so the
        // put of proxykey98 above must come first.
        creationFunctions.put(
                "io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da",
                startupContext.getValue("proxykey98"));
        arcRecorder.initStaticSupplierBeans(creationFunctions, new HashMap());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
