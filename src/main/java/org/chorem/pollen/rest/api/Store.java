/*
 * Keeps every stored object in one concurrent map keyed by the id that add gives it. find can
 * therefore look up any type by id alone, and all scans the whole map for one type. A second map
 * sends session tokens to user ids, and callers change it directly.
 */
package org.chorem.pollen.rest.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import jakarta.ws.rs.NotFoundException;

/**
 * The in-memory store of every object the API keeps, by id, and of the session tokens.
 */
public final class Store {
    /**
     * One map holds every type, and all of them share random UUID ids.
     */
    private static final Map<String, Stored> OBJECTS = new ConcurrentHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private Store() {
    }

    /** Gives the object a new id, keeps it and returns it. */
    public static <T extends Stored> T add(T object) {
        object.id = UUID.randomUUID().toString();
        OBJECTS.put(object.id, object);
        return object;
    }

    /** The object of that type under that id; 404 when there is none. */
    public static <T extends Stored> T find(Class<T> type, String id) {
        // A null id and an object of another type both answer 404, because isInstance is false for
        // null and for the wrong class.
        Stored object = id == null ? null : OBJECTS.get(id);
        if (!type.isInstance(object)) {
            throw new NotFoundException(type.getSimpleName() + " " + id + " not found");
        }
        return type.cast(object);
    }

    public static <T extends Stored> Stream<T> all(Class<T> type) {
        // Scans every object, so the cost grows with the whole store; the order follows the map
        // and is not fixed.
        return OBJECTS.values().stream().filter(type::isInstance).map(type::cast);
    }

    public static void remove(Stored object) {
        OBJECTS.remove(object.id);
    }

    /**
     * The live map, not a copy: callers put and remove tokens on it.
     */
    public static Map<String, String> sessions() {
        return SESSIONS;
    }
}
