package com.telvovex.sdk.export.listener;

/**
 * Told the result of a logout.
 */
public interface OnLogoutListener {

    /**
     * Status 0 means success; the object, when set, is a String.
     */
    void finish(NoxEvent<String> event);
}
