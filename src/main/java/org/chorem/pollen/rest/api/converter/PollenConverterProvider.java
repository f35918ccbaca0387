/*
 * Lets JAX-RS take any Stored subtype as a path or query parameter. fromString looks the id up in
 * the Store for that exact type, and toString gives back the id.
 */
package org.chorem.pollen.rest.api.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jakarta.ws.rs.ext.ParamConverter;
import jakarta.ws.rs.ext.ParamConverterProvider;

import org.chorem.pollen.rest.api.Store;
import org.chorem.pollen.rest.api.Stored;

/**
 * Turns the id in a path or query parameter into the stored object it names; an unknown id
 * answers 404.
 */
public class PollenConverterProvider implements ParamConverterProvider {
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
        // Other parameter types get null, so the runtime falls back to its other converters.
        if (!Stored.class.isAssignableFrom(rawType)) {
            return null;
        }
        return new ParamConverter<T>() {
            @Override
            public T fromString(String id) {
                // An id that names an object of another stored type also answers 404, because find
                // checks the type.
                return (T) Store.find((Class) rawType, id);
            }

            @Override
            public String toString(T value) {
                return ((Stored) value).id;
            }
        };
    }
}
