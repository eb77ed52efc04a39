package com.telvovex.sdk.common.ui.callback;

import com.telvovex.sdk.common.result.ApiResult;

/**
 * Receives the result a NoxActivity screen leaves when it finishes.
 */
public interface ResourceHolder {

    /**
     * UiCallback implements this by storing the result and running its step.
     */
    void deliverResult(ApiResult result);
}
