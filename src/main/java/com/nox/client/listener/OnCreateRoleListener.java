package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a role's creation.
 */
public interface OnCreateRoleListener {

    /**
     * The event is typed by String, and it comes once the role's creation has an outcome.
     */
    void finish(NoxEvent<String> event);
}
