package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of the exit screen.
 */
public interface OnExitListener {

    /**
     * The event is typed by String, and it comes once the exit screen has an outcome.
     */
    void finish(NoxEvent<String> event);
}
