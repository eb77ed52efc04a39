package com.telvovex.sdk.common.ui.callback;

import com.telvovex.sdk.common.result.ApiResult;

/**
 * A UI step run by execute(). As a pending callback of NavigationManager it is run when the
 * screen it waits for hands over its result.
 */
public abstract class UiCallback<T> implements ResourceHolder {

    protected ApiResult<T> result;

    public abstract void execute();

    @Override
    public void deliverResult(ApiResult result) {
        // Stored before execute, so the step can read it.
        this.result = result;
        execute();
    }
}
