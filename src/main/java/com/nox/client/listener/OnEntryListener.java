package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a role's entry into the game.
 */
public interface OnEntryListener {

    /**
     * The event is typed by String, and it comes once the role's entry has an outcome.
     */
    void finish(NoxEvent<String> event);
}
