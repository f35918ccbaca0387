/*
 * Registers creation functions for synthetic beans that need runtime values. deploy_0 first turns
 * fourteen context values into functions with ArcRecorder.createFunction and stores each under a
 * new key, proxykey100 to proxykey113. It then maps eighteen bean identifier strings to those
 * functions and to four values (proxykey34, proxykey92, proxykey94, proxykey96) that earlier tasks
 * already stored, and hands the map to initRuntimeSupplierBeans. Every key read must be present
 * before this task runs, including proxykey55 from the thread pool task, proxykey60 from context
 * propagation and proxykey85 from the scheduler task.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] kargs) {
        ArcRecorder arcRecorder = new ArcRecorder();
        // Each result is written to the context and read back further down when the map is built,
        // so these puts must stay ahead of the creationFunctions entries.
        startupContext.putValue("proxykey100", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args")));
        startupContext.putValue("proxykey101", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey19")));
        startupContext.putValue("proxykey102", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey38")));
        startupContext.putValue("proxykey103", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey51")));
        // Unlike its neighbours, this argument is not cast, so the call is resolved against
        // getValue's declared Object type.
        startupContext.putValue("proxykey104", arcRecorder.createFunction(
                startupContext.getValue("proxykey55")));
        startupContext.putValue("proxykey105", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey60")));
        startupContext.putValue("proxykey106", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey62")));
        startupContext.putValue("proxykey107", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey64")));
        startupContext.putValue("proxykey108", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey63")));
        // This input and proxykey70 are cast to RuntimeValue instead of Supplier.
        startupContext.putValue("proxykey109", arcRecorder.createFunction(
                (RuntimeValue) startupContext.getValue("proxykey68")));
        startupContext.putValue("proxykey110", arcRecorder.createFunction(
                (RuntimeValue) startupContext.getValue("proxykey70")));
        startupContext.putValue("proxykey111", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey83")));
        startupContext.putValue("proxykey112", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey85")));
        startupContext.putValue("proxykey113", arcRecorder.createFunction(
                (Supplier) startupContext.getValue("proxykey87")));
        // The map receives eighteen entries: the fourteen wrapped functions and four values used
        // exactly as stored. Every identifier string is distinct, including the two EventLoopGroup
        // ones, so no put replaces an earlier one.
        Map creationFunctions = new HashMap();
        // The order of these put calls has no bearing on HashMap lookups, so the entries can be
        // reordered freely.
        creationFunctions.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3",
                startupContext.getValue("proxykey107"));
        creationFunctions.put("io_quarkus_tls_TlsConfigurationRegistry_c3690e7f4866a79befda78c4c24a5b11fe6d5e3a",
                startupContext.getValue("proxykey113"));
        creationFunctions.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a",
                startupContext.getValue("proxykey100"));
        creationFunctions.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675",
                startupContext.getValue("proxykey109"));
        // proxykey92, like proxykey34, proxykey94 and proxykey96, goes into the map without
        // passing through createFunction in this task.
        creationFunctions.put("io_quarkus_opentelemetry_runtime_exporter_otlp_tracing_LateBoundSpanProcessor_ab5799f0259360341b998b71a964f1ed88a563f9",
                startupContext.getValue("proxykey92"));
        creationFunctions.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4",
                startupContext.getValue("proxykey101"));
        creationFunctions.put("io_opentelemetry_api_OpenTelemetry_4087e2c748253198bc7b05f31387f3f4492f0131",
                startupContext.getValue("proxykey34"));
        creationFunctions.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e",
                startupContext.getValue("proxykey103"));
        creationFunctions.put("io_opentelemetry_sdk_metrics_export_MetricExporter_f156663ba0ce91ddcaad2029365d8521815b3cd7",
                startupContext.getValue("proxykey94"));
        creationFunctions.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8",
                startupContext.getValue("proxykey105"));
        creationFunctions.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8",
                startupContext.getValue("proxykey108"));
        creationFunctions.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51",
                startupContext.getValue("proxykey104"));
        creationFunctions.put("io_quarkus_quartz_runtime_QuartzSupport_5ec548801e610fe151298de606d288aa0928bd1a",
                startupContext.getValue("proxykey111"));
        creationFunctions.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790",
                startupContext.getValue("proxykey110"));
        creationFunctions.put("io_opentelemetry_sdk_logs_export_LogRecordExporter_eb6b6c625c0f19a88e96d80475d2e8743efd04b5",
                startupContext.getValue("proxykey96"));
        creationFunctions.put("io_quarkus_opentelemetry_runtime_DelayedAttributes_1464ca46453d3fe57995d285b2a5479ceb54f567",
                startupContext.getValue("proxykey102"));
        creationFunctions.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185",
                startupContext.getValue("proxykey106"));
        creationFunctions.put("io_quarkus_scheduler_common_runtime_SchedulerContext_13d0105025376204c07ded01863131f2c70f0ef5",
                startupContext.getValue("proxykey112"));
        // This map stays empty, so no identifier is given an active-check supplier here.
        Map checkActiveSuppliers = new HashMap();
        // The recorder receives both maps only after every entry has been put.
        arcRecorder.initRuntimeSupplierBeans(creationFunctions, checkActiveSuppliers);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
