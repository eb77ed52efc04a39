package com.telvovex.sdk.export.listener;

/**
 * Told the result of a game log's report.
 */
public interface OnLogEndListener {

    /**
     * Status 0 means success; the object, when set, is a String.
     */
    void finish(NoxEvent<String> event);
}
