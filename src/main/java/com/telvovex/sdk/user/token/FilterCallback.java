package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;

/**
 * Ends a token refresh: the filter goes off, and the tasks held meanwhile run again with the new
 * token, or, when the refresh failed, are dropped and the task that started it fails.
 */
final class FilterCallback implements ResultCallback {

    private final RetryCallback retry;

    FilterCallback(RetryCallback retry) {
        this.retry = retry;
    }

    @Override
    public final void onSuccess(NoxResult result) {
        // Only the flag is changed under the owner's lock; the queue is started outside it, so the
        // tasks run again without holding it.
        synchronized (retry.owner) {
            retry.owner.enableFilter = false;
        }
        retry.owner.taskQueue.start();
    }

    @Override
    public final void onFailure(NoxResult result) {
        synchronized (retry.owner) {
            // The held tasks are dropped under the lock, before the failure reaches the task that
            // started the refresh.
            retry.owner.enableFilter = false;
            retry.owner.taskQueue.clear();
        }
        retry.callback.onFailure(result);
    }
}
