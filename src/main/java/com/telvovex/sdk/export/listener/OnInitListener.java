package com.telvovex.sdk.export.listener;

/**
 * Told the result of the app's initialisation.
 */
public interface OnInitListener {

    /**
     * Status 0 means success; the object, when set, is a String.
     */
    void finish(NoxEvent<String> event);
}
