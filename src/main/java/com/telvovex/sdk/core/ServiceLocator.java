package com.telvovex.sdk.core;

import com.telvovex.sdk.common.cache.AbstractContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's contexts by key ("user_context", "payment_context", ...); the root context is
 * registered as "nox_pay_context".
 */
public final class ServiceLocator {

    private static final Map<String, AbstractContext> contexts = new LinkedHashMap<String, AbstractContext>();

    public static synchronized void register(String key, AbstractContext context) {
        // Registering a key again replaces its context but keeps its first place in getAll()'s
        // order.
        contexts.put(key, context);
    }

    public static synchronized Object get(String key) {
        // A key that was never registered gives null.
        return contexts.get(key);
    }

    public static synchronized AbstractContext getGlobalContext() {
        // Null until the root context has been registered.
        return contexts.get("nox_pay_context");
    }

    /**
     * A copy of the registered contexts by key, in the order they were registered.
     */
    public static synchronized Map<String, AbstractContext> getAll() {
        return new LinkedHashMap<String, AbstractContext>(contexts);
    }
}
