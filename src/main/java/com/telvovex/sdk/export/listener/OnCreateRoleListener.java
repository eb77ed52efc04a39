package com.telvovex.sdk.export.listener;

/**
 * Told the result of a role's creation.
 */
public interface OnCreateRoleListener {

    /**
     * The event carries a String object; status 0 means success.
     */
    void finish(NoxEvent<String> event);
}
