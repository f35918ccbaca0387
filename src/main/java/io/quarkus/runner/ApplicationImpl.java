/*
 * Boots the application in two phases that share one StartupContext. The static initialiser builds
 * and installs the configuration, then deploys the static startup tasks once per class load;
 * doStart deploys the runtime tasks, and doStop closes the context. Tasks hand values to each
 * other through the context under string keys, so the order of each task list is a contract: a
 * task placed before the one that stores its input would read a missing value. A task that throws
 * stops its list, because run catches nothing.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig;
import io.quarkus.runner.recorded.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ApplicationConfig;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogRuntimeConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.scheduler.runtime.SchedulerConfig;
import io.quarkus.tls.runtime.config.TlsConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.VertxConfigBuilder;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.virtual.threads.VirtualThreadsConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

/**
 * The application Quarkus loads by name: builds the config, runs the static startup tasks once,
 * then the runtime tasks on start, in the order the build would have fixed.
 */
public class ApplicationImpl extends Application {
    /**
     * Shared by every task of both phases and closed by doStop; being static, it outlives any
     * single ApplicationImpl instance.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        Timing.staticInitStarted(false);
        // These defaults apply only where no other config source sets the key; the application
        // name default matches what getName returns.
        SmallRyeConfigBuilder builder = ConfigUtils.configBuilder()
                .withDefaultValue("quarkus.application.name", "pollen-rest-api")
                .withDefaultValue("quarkus.http.root-path", "/pollen-rest-api");
        // Hands the builder to VertxConfigBuilder, so whatever it adds is part of the single
        // config built below.
        new VertxConfigBuilder().configBuilder(builder);
        // Each mapping registered here can later be fetched with getConfigMapping, as the logging,
        // Jackson and REST tasks do; a task asking for a class missing from this list fails at
        // startup.
        for (Class<?> mapping : new Class<?>[] { VertxHttpConfig.class, VertxHttpBuildTimeConfig.class,
                ManagementConfig.class, ManagementInterfaceBuildTimeConfig.class, ShutdownConfig.class,
                ThreadPoolConfig.class, VirtualThreadsConfig.class, SchedulerConfig.class,
                ResteasyReactiveServerRuntimeConfig.class, LiveReloadConfig.class, LogBuildTimeConfig.class,
                ApplicationConfig.class, LogRuntimeConfig.class, ConsoleRuntimeConfig.class,
                VertxConfiguration.class, TlsConfig.class, JacksonBuildTimeConfig.class }) {
            builder.withMapping(mapping);
        }
        // Installed before any task runs, because the tasks read it back through
        // ConfigProvider.getConfig().
        QuarkusConfigFactory.setConfig(builder.build());
        STARTUP_CONTEXT = new StartupContext();
        // Order matters here: the Jackson task stores the supplier that the static synthetic bean
        // task wraps, the ArC task stores the bean container, and setupDeployment comes after the
        // serializer and endpoint tasks whose values it reads.
        run(new BlockingOperationControlBuildStep$blockingOP(), new JacksonProcessor$jacksonSupport(),
                new SyntheticBeansProcessor$initStatic1190120725(), new ArcProcessor$initializeContainer(),
                new SmallRyeContextPropagationProcessor$buildStatic(),
                new ResteasyReactiveProcessor$serverSerializers1997124575(),
                new ResteasyReactiveProcessor$setupEndpoints239807676(),
                new ResteasyReactiveProcessor$setupDeployment(),
                new ResteasyReactiveProcessor$addDefaultAuthFailureHandler1048820038());
    }

    public ApplicationImpl() {
        super(false);
    }

    private static void run(StartupTask... tasks) {
        // Tasks deploy in argument order against the one shared context, and the first exception
        // ends the loop.
        for (StartupTask task : tasks) {
            task.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStart(String[] args) {
        // Set first, so the arguments are already in the context when the runtime tasks run.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // Logging is set up first. The router is preinitialised, given CORS, given the REST
        // handlers, initialised and finalised, all before openSocket, which is the last task.
        run(new LoggingResourceProcessor$setupLoggingRuntimeInit(), new VertxCoreProcessor$ioThreadPools(),
                new ThreadPoolSetup$createExecutor2117483448(), new VirtualThreadsProcessor$setup1414761027(),
                new SmallRyeContextPropagationProcessor$build1909893707(), new VertxCoreProcessor$build(),
                new SyntheticBeansProcessor$runtimeSources(), new SchedulerProcessor$build1437647741(),
                new SyntheticBeansProcessor$initRuntime975230615(), new VertxHttpProcessor$preinitializeRouter1141331088(),
                new VertxHttpProcessor$cors1160642915(), new ResteasyReactiveProcessor$runtimeConfiguration1367520872(),
                new ResteasyReactiveProcessor$configureHandlers184057458(),
                new VertxHttpProcessor$initializeRouter1170558285(), new VertxHttpProcessor$finalizeRouter1664818879(),
                new ShutdownListenerBuildStep$setupShutdown1533204416(), new VertxHttpProcessor$openSocket1873327713());
        // Logs the startup line with the application name, the fixed version strings, the feature
        // list and the active profiles.
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "3.30.8",
                "rest, rest-jackson, scheduler, smallrye-context-propagation, smallrye-health, vertx",
                ConfigUtils.getProfiles(), false, false);
    }

    @Override
    protected void doStop() {
        // Closing the shared context is the only work doStop does.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "pollen-rest-api";
    }
}
