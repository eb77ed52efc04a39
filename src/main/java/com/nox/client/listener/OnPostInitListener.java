package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of the work after a third-party app's initialisation.
 */
public interface OnPostInitListener {

    /**
     * AppController sends 0 when the SDK is ready and 1003 otherwise, without loading anything.
     */
    void finish(NoxEvent<String> event);
}
