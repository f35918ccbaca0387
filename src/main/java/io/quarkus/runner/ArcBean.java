/*
 * Adapts a scope, a supplier and a type list to ArC's InjectableBean, so ArcBeans can declare
 * beans without writing a class for each. Lookups go through get, which branches on the scope.
 * Dependent beans are made fresh on every lookup, request-scoped ones are handed out as a proxy
 * that resolves the real instance on each call, and any other scope is delegated to the
 * container's active context.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.vertx.ext.web.RoutingContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;

/**
 * One bean of the ArC container, written by hand where the ArC build would have generated a bean
 * class: its types, its scope and how an instance is made.
 */
public class ArcBean<T> implements InjectableBean<T> {
    private final Class<? extends Annotation> scope;
    private final Supplier<T> creator;
    private final Class<?> beanClass;
    private final Set<Type> types;

    public ArcBean(Class<? extends Annotation> scope, Supplier<T> creator, Class<?> beanClass, Type... types) {
        this.scope = scope;
        this.creator = creator;
        this.beanClass = beanClass;
        // Set.of rejects nulls and duplicates, so a type list that repeats a type fails here. With
        // no types given, the bean answers to its class and Object. Types that are given replace
        // that default entirely, so, for example, the LazyProviders bean is found only as
        // Providers.
        this.types = Set.of(types.length == 0 ? new Type[] { beanClass, Object.class } : types);
    }

    @Override
    public String getIdentifier() {
        // The identifier is the class name, so two beans of the same class would share one
        // identifier.
        return beanClass.getName();
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return scope;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public T create(CreationalContext<T> creationalContext) {
        // The creational context is not used; the supplier alone makes the instance.
        return creator.get();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(CreationalContext<T> creationalContext) {
        // Dependent scope: every lookup gets a new instance from the supplier.
        if (scope == Dependent.class) {
            return create(creationalContext);
        }
        // Each lookup gets a new proxy. The unchecked cast means request scope is meant only for a
        // bean of CurrentVertxRequest, the one type the proxy can be.
        if (scope == RequestScoped.class) {
            return (T) new CurrentVertxRequestProxy((ArcBean<CurrentVertxRequest>) this);
        }
        // Other scopes, such as Singleton, are served by the active context of that scope, which
        // makes the instance through create and returns it on later lookups.
        return Arc.container().getActiveContext(scope).get(this, creationalContext);
    }

    /**
     * The client proxy of the request scoped CurrentVertxRequest: the REST deployment keeps one
     * instance for good, and each call reaches the instance of the current request.
     */
    static class CurrentVertxRequestProxy extends CurrentVertxRequest implements ClientProxy {
        private final ArcBean<CurrentVertxRequest> bean;

        CurrentVertxRequestProxy(ArcBean<CurrentVertxRequest> bean) {
            this.bean = bean;
        }

        @Override
        public CurrentVertxRequest arc_contextualInstance() {
            // Resolved on every call, so the instance belongs to whichever request is active at
            // that moment; the request context makes it once per request and keeps it. Calls need
            // an active request context.
            return Arc.container().getActiveContext(RequestScoped.class).get(bean, new CreationalContextImpl<>(bean));
        }

        @Override
        public InjectableBean<?> arc_bean() {
            return bean;
        }

        @Override
        public RoutingContext getCurrent() {
            return arc_contextualInstance().getCurrent();
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current) {
            return arc_contextualInstance().setCurrent(current);
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current, Object otherHttpContextObject) {
            return arc_contextualInstance().setCurrent(current, otherHttpContextObject);
        }

        @Override
        public Object getOtherHttpContextObject() {
            return arc_contextualInstance().getOtherHttpContextObject();
        }

        @Override
        public void setOtherHttpContextObject(Object otherHttpContextObject) {
            arc_contextualInstance().setOtherHttpContextObject(otherHttpContextObject);
        }
    }
}
