package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.result.NoxResult;

/**
 * Completion of a NoxTask, called on the main thread: onSuccess for status 0, else onFailure.
 */
public interface ResultCallback<T> {

    void onSuccess(NoxResult<T> result);

    /**
     * Receives any non-zero status.
     */
    void onFailure(NoxResult<T> result);
}
