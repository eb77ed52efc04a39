package com.nox.client.listener;

import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a game log's report.
 */
public interface OnLogEndListener {

    /**
     * The event is typed by String, and it comes once the log report has an outcome.
     */
    void finish(NoxEvent<String> event);
}
