/*
 * Fills the shared StartupContext with values under fixed keys. It reads the HTTP, management,
 * shutdown and TLS config mappings from the current SmallRyeConfig, builds three recorders from
 * them and stores what each returns, then stores throwing placeholders under the remaining keys.
 * Later tasks read these values back with getValue by the same keys, so this task must run before
 * them. The config must already be reachable through ConfigProvider when deploy runs, since every
 * mapping is read on the spot.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.tls.runtime.CertificateRecorder;
import io.quarkus.tls.runtime.config.TlsConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Startup task that stores the remaining values the router and the runtime synthetic beans read:
 * the body handler (proxykey69), the basic authentication mechanism (proxykey51) and the TLS
 * registry (proxykey87). Quartz (proxykey83) and OpenTelemetry (proxykey34, 38, 92, 94, 96) are
 * not part of this program: their beans are registered but nothing asks for them, so their
 * functions only fail if called.
 */
public class SyntheticBeansProcessor$runtimeSources implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.runtimeSources");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        // The cast assumes the configured Config is a SmallRyeConfig, because getConfigMapping
        // exists only on that type.
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        VertxHttpBuildTimeConfig buildTimeConfig = config.getConfigMapping(VertxHttpBuildTimeConfig.class);
        // One RuntimeValue of the HTTP config is shared by both the VertxHttpRecorder and the
        // HttpSecurityRecorder below.
        RuntimeValue<VertxHttpConfig> httpConfig = new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class));
        $startupContext.putValue("proxykey69", new VertxHttpRecorder(buildTimeConfig,
                config.getConfigMapping(ManagementInterfaceBuildTimeConfig.class), httpConfig,
                new RuntimeValue<>(config.getConfigMapping(ManagementConfig.class)),
                new RuntimeValue<>(config.getConfigMapping(ShutdownConfig.class))).createBodyHandler());
        $startupContext.putValue("proxykey51",
                new HttpSecurityRecorder(httpConfig, buildTimeConfig).basicAuthenticationMechanismBean());
        $startupContext.putValue("proxykey87",
                new CertificateRecorder(new RuntimeValue<>(config.getConfigMapping(TlsConfig.class))).getSupplier());
        // Every call throws, so a value stored under these keys fails only when a consumer
        // actually asks for it, not at startup.
        Supplier<Object> absent = () -> {
            throw new IllegalStateException("Quartz and OpenTelemetry are not part of this application");
        };
        // Gives the same failure for keys whose consumer expects a Function: the argument is
        // ignored and absent.get() throws.
        Function<Object, Object> absentFunction = ignored -> absent.get();
        $startupContext.putValue("proxykey83", absent);
        $startupContext.putValue("proxykey38", absent);
        for (String key : new String[] { "proxykey34", "proxykey92", "proxykey94", "proxykey96" }) {
            $startupContext.putValue(key, absentFunction);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
