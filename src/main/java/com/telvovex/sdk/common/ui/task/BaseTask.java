package com.telvovex.sdk.common.ui.task;

/**
 * One step of a screen's flow (show a prompt, send a request, hand on the result), run by
 * execute().
 */
public abstract class BaseTask<T> {

    /**
     * The whole step runs here; BaseTask declares nothing else to call.
     */
    public abstract void execute();
}
