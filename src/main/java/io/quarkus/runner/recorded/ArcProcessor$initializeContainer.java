/*
 * Creates the ArC container with the startup context's shutdown context and the Vert.x
 * current-context factory, then wraps it as the bean container that the REST tasks look up.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

import java.util.List;

/**
 * Startup task that starts the ArC container and stores its bean container under proxykey120,
 * which the serializer and endpoint tasks read.
 */
public class ArcProcessor$initializeContainer implements StartupTask {
    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        // Labels the current step in the context, then delegates; the array passed is always
        // empty.
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        try {
            ArcRecorder rc = new ArcRecorder();
            // Passing the shutdown context lets the container register its own cleanup there; the
            // two false flags are passed as they stand.
            ArcContainer container = rc.initContainer(
                    (ShutdownContext) $startupContext.getValue("io.quarkus.runtime.ShutdownContext"),
                    new VertxEventBusConsumerRecorder().currentContextFactory(), false, false);
            // The listener list is empty, so no bean container listener runs on initialisation.
            $startupContext.putValue("proxykey120", rc.initBeanContainer(container, List.of()));
        } catch (Throwable undeclared$) {
            // Any Throwable leaves deploy unwrapped, even a checked one. rethrow$ never returns;
            // its RuntimeException return type only lets this line be a throw statement.
            throw rethrow$(undeclared$);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is.
        throw (T) thrown;
    }
}
