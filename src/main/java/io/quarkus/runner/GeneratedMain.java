/*
 * Starts Quarkus with the given arguments and exits the JVM with the code Quarkus reports,
 * printing any startup failure first.
 */
package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * Entry point of the runnable jar: hands the command line to Quarkus, which loads
 * {@link ApplicationImpl} by name and runs the startup tasks.
 */
public class GeneratedMain {
    public static void main(String[] args) {
        // Logging is buffered until the logging task runs, so a failed start prints its cause here.
        Quarkus.run(null, (code, failure) -> {
            if (failure != null) {
                failure.printStackTrace();
            }
            // Reached on every outcome, so the process ends with the reported exit code.
            System.exit(code);
        }, args);
    }
}
