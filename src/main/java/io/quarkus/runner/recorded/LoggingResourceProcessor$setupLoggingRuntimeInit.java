/*
 * Builds a LoggingSetupRecorder from three config mappings and initialises logging with no
 * discovered components and no extra handlers, in normal launch mode. It is the first task in
 * doStart, so every later runtime task logs through the setup made here. The value
 * initializeLogging returns is kept in the context for later use.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogRuntimeConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Startup task that sets up logging and stores its shutdown listener under proxykey132.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        // The cast holds because ApplicationImpl installs a SmallRye config. Each getConfigMapping
        // below needs its class registered in ApplicationImpl's mapping list.
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        LoggingSetupRecorder rc = new LoggingSetupRecorder(config.getConfigMapping(LogBuildTimeConfig.class),
                new RuntimeValue<>(config.getConfigMapping(LogRuntimeConfig.class)),
                new RuntimeValue<>(config.getConfigMapping(ConsoleRuntimeConfig.class)));
        // Every collection passed is empty and both flags are false, so no components or handlers
        // are added beyond what initializeLogging does on its own.
        $startupContext.putValue("proxykey132", rc.initializeLogging(DiscoveredLogComponents.ofEmpty(), Map.of(), false,
                null, List.of(), List.of(), List.of(), List.of(), List.of(), List.of(),
                new RuntimeValue<>(Optional.empty()), LaunchMode.NORMAL, false));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
