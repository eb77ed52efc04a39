package com.telvovex.sdk.stat;

import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.utils.Logger;

/**
 * Records the steps the SDK's flows go through ("ctx_login", "uagt_onlogin", ...) and the errors
 * that end them: each one is logged and sent to the analytics of the root context once that is
 * registered.
 */
public final class EventTracker {

    private static final String TAG = EventTracker.class.getName();
    private static EventTracker instance;

    /**
     * Synchronized so that concurrent first calls make only one tracker.
     */
    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void track(String event) {
        send(event, "step");
    }

    public void trackError(String event) {
        send(event, "error");
    }

    private void send(String event, String type) {
        Logger.debug(TAG, type + ": " + event);
        AbstractContext root = ServiceLocator.getGlobalContext();
        // Before the root context is registered, an event is only logged; it is not kept for a
        // later send.
        if (root != null) {
            SensorsTracker.getInstance(root.getContext()).trackSimpleEvent(event, type);
        }
    }
}
