package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a logout.
 */
public interface OnLogoutListener {

    /**
     * The event is typed by String, and it comes once the logout has an outcome.
     */
    void finish(NoxEvent<String> event);
}
