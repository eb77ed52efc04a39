/*
 * Passes the finished recovery result, exactly as received, to UserManager.deliver together with
 * the caller's callback. Nothing in the result is read or changed here, so success and failure
 * take one path.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Hands the outcome of password recovery to the caller.
 */
final class FindPasswordResultCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    FindPasswordResultCallback(UserManager owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        UserManager.deliver(callback, result);
    }
}
