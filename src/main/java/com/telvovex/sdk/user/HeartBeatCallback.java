/*
 * Forwards each heartbeat's ApiResult, as received, to UserManager.deliver with the caller's
 * callback. Success and failure reach the caller the same way, and the result is neither read nor
 * altered here.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserHeartBeatEntity;

/**
 * Hands the outcome of each heartbeat to the caller.
 */
final class HeartBeatCallback implements ConfigCallback<KSUserHeartBeatEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    HeartBeatCallback(UserManager owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserHeartBeatEntity> result) {
        UserManager.deliver(callback, result);
    }
}
