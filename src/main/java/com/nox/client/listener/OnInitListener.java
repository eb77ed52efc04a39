package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of the app's initialisation.
 */
public interface OnInitListener {

    /**
     * AppController sends status 0 when the app is bound, turning its own 1005 into 0 for this.
     */
    void finish(NoxEvent<String> event);
}
