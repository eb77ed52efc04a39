package com.telvovex.sdk.common.callback;

/**
 * An action a plugin asks the SDK to run.
 */
public interface NoxCallable {

    /**
     * Takes and returns nothing, so any outcome must reach the caller some other way.
     */
    void run();
}
