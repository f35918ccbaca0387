/*
 * Supplies ArC with a fixed list of ArcBean entries and the qualifier names it should accept. The
 * Jackson beans reach each other only through container lookups made when an instance is first
 * needed. The ObjectMapper singleton selects every ObjectMapperCustomizer bean, and the body
 * reader and writer select the ObjectMapper and take the Providers bean, which forwards to the
 * REST deployment that is current at call time. ConfigurationCustomizer gets its fields by
 * reflection, because nothing here injects fields.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.jackson.ObjectMapperCustomizer;
import io.quarkus.jackson.runtime.ConfigurationCustomizer;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.jackson.runtime.ObjectMapperProducer;
import io.quarkus.jackson.runtime.VertxHybridPoolObjectMapperCustomizer;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyReader;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyWriter;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.health.SmallRyeHealthReporter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.context.RequestScoped;
import jakarta.inject.Singleton;
import jakarta.ws.rs.ext.ContextResolver;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Providers;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.resteasy.reactive.server.jaxrs.ProvidersImpl;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The beans of the ArC container that the runtime looks up, listed by hand in place of the
 * components the ArC build would generate. Resource classes need none: the bean container makes
 * them with their no-arg constructor.
 */
public class ArcBeans implements ComponentsProvider {
    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        // Suppliers run only when the container first needs an instance, so the lookups inside
        // them see the whole list.
        List<InjectableBean<?>> beans = List.of(
                new ArcBean<>(RequestScoped.class, CurrentVertxRequest::new, CurrentVertxRequest.class),
                new ArcBean<>(Singleton.class, SmallRyeHealthReporter::new, SmallRyeHealthReporter.class),
                new ArcBean<>(Singleton.class,
                        () -> new ObjectMapperProducer().objectMapper(Arc.container().select(ObjectMapperCustomizer.class)),
                        ObjectMapper.class),
                new ArcBean<>(Dependent.class, ArcBeans::configurationCustomizer, ConfigurationCustomizer.class,
                        ObjectMapperCustomizer.class),
                new ArcBean<>(Dependent.class, VertxHybridPoolObjectMapperCustomizer::new,
                        VertxHybridPoolObjectMapperCustomizer.class, ObjectMapperCustomizer.class),
                new ArcBean<>(Singleton.class, LazyProviders::new, LazyProviders.class, Providers.class),
                new ArcBean<>(Singleton.class, () -> new FullyFeaturedServerJacksonMessageBodyWriter(
                        Arc.container().select(ObjectMapper.class), Arc.container().instance(Providers.class).get()),
                        FullyFeaturedServerJacksonMessageBodyWriter.class),
                new ArcBean<>(Singleton.class, () -> new FullyFeaturedServerJacksonMessageBodyReader(
                        Arc.container().select(ObjectMapper.class), Arc.container().instance(Providers.class).get()),
                        FullyFeaturedServerJacksonMessageBodyReader.class));
        // Qualifier annotations the container recognises, given by their class names.
        Set<String> qualifiers = Set.of("jakarta.enterprise.inject.Default", "jakarta.enterprise.inject.Any",
                "jakarta.enterprise.context.Initialized", "jakarta.enterprise.context.BeforeDestroyed",
                "jakarta.enterprise.context.Destroyed",
                "org.eclipse.microprofile.health.Liveness", "org.eclipse.microprofile.health.Readiness",
                "org.eclipse.microprofile.health.Startup", "io.smallrye.health.api.Wellness");
        // Only the bean list and the qualifier names are filled; every other collection is passed
        // empty.
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), List::of, Map.of(), qualifiers, Map.of());
    }

    /**
     * Quarkus's own customizer, given the two values ArC would inject into its fields: the Jackson
     * build config and the JacksonSupport synthetic bean of the static synthetic bean task.
     */
    private static ConfigurationCustomizer configurationCustomizer() {
        ConfigurationCustomizer customizer = new ConfigurationCustomizer();
        try {
            // Both field names must match fields declared on ConfigurationCustomizer itself,
            // because inject uses getDeclaredField, which does not search superclasses.
            inject(customizer, "jacksonBuildTimeConfig",
                    ConfigProvider.getConfig().unwrap(SmallRyeConfig.class).getConfigMapping(JacksonBuildTimeConfig.class));
            // The provider that the static synthetic bean task stored under this key is applied
            // with a null argument. If the key is absent, get returns null and this line throws
            // NullPointerException.
            inject(customizer, "jacksonSupport", ArcRecorder.syntheticBeanProviders
                    .get("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da").apply(null));
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a renamed field, come out of the bean supplier as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        return customizer;
    }

    private static void inject(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        // Lets a non-public field be written; without it, set would throw IllegalAccessException.
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * The Providers of the current REST deployment, looked up on each call: the Jackson body writer
     * is made before the deployment exists.
     */
    public static class LazyProviders implements Providers {
        private Providers current() {
            // Each call makes a new ProvidersImpl around the deployment that is current at that
            // moment, so nothing is cached, and calls made before the deployment exists get no
            // deployment.
            return new ProvidersImpl(ResteasyReactiveRecorder.getCurrentDeployment());
        }

        @Override
        public <T> MessageBodyReader<T> getMessageBodyReader(Class<T> type, Type genericType, Annotation[] annotations,
                jakarta.ws.rs.core.MediaType mediaType) {
            return current().getMessageBodyReader(type, genericType, annotations, mediaType);
        }

        @Override
        public <T> MessageBodyWriter<T> getMessageBodyWriter(Class<T> type, Type genericType, Annotation[] annotations,
                jakarta.ws.rs.core.MediaType mediaType) {
            return current().getMessageBodyWriter(type, genericType, annotations, mediaType);
        }

        @Override
        public <T extends Throwable> ExceptionMapper<T> getExceptionMapper(Class<T> type) {
            return current().getExceptionMapper(type);
        }

        @Override
        public <T> ContextResolver<T> getContextResolver(Class<T> contextType, jakarta.ws.rs.core.MediaType mediaType) {
            return current().getContextResolver(contextType, mediaType);
        }
    }
}
