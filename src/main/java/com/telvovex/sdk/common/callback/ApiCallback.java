package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.result.ApiResult;

/**
 * Outcome of a background report, as an ApiResult: onSuccess for code 0, else onFailure.
 */
public interface ApiCallback<T> {

    void onSuccess(ApiResult<T> result);

    /**
     * Receives any non-zero code.
     */
    void onFailure(ApiResult<T> result);
}
