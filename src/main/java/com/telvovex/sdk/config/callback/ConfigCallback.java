package com.telvovex.sdk.config.callback;

import com.telvovex.sdk.common.result.ApiResult;

/**
 * Receives the result of an SDK operation.
 */
public interface ConfigCallback<T> {

    /**
     * Gets the code, the message and any data the operation ended with.
     */
    void finish(ApiResult<T> result);
}
