package com.telvovex.sdk.export.listener;

/**
 * Told the result of the work after a third-party app's initialisation.
 */
public interface OnPostInitListener {

    /**
     * Status 0 means success; the object, when set, is a String.
     */
    void finish(NoxEvent<String> event);
}
