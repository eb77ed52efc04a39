/*
 * Chains two steps. When the preceding step finishes with code 0, the stored user goes to
 * userService.resetPasswordByPhone with the caller's callback, which then receives that request's
 * outcome. Any other code goes straight to the caller through UserManager.deliver.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Once initialization passes, asks for the phone verification code; any failure goes to the
 * callback.
 */
final class PhoneCodeInitCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private KSUserEntity user;
    private ConfigCallback callback;

    PhoneCodeInitCallback(UserManager owner, KSUserEntity user, ConfigCallback callback) {
        this.owner = owner;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            // The caller's callback, not this one, is passed on, so this step runs once per chain.
            owner.userService.resetPasswordByPhone(user, callback);
        } else {
            UserManager.deliver(callback, result);
        }
    }
}
