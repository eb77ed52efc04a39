/*
 * Second stage of a phone-binding check: it holds the user entity from the first request and hands
 * it, with the caller's callback, to the binding check once that request succeeds.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Checks the given user's phone when the check passes; any failure reports 1103 with the server
 * message.
 */
final class CheckPhoneBindingInitCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private KSUserEntity entity;
    private ConfigCallback callback;

    CheckPhoneBindingInitCallback(UserManager userManager, KSUserEntity entity, ConfigCallback configCallback) {
        this.owner = userManager;
        this.entity = entity;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            // The caller's callback goes straight to checkPhoneBinding, so its outcome reaches the
            // caller directly; only the failure path wraps the result.
            this.owner.userService.checkPhoneBinding(this.entity, this.callback);
        } else {
            UserManager.deliver(this.callback, new ApiResult(1103, apiResult.getMessage()));
        }
    }
}
