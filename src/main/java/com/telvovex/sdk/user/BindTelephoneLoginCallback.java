/*
 * Carries the phone and user entity through a login step so they are still available when the
 * bind-code request is issued.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Once the login passes, has the bind code sent to the phone; failure reports 1112.
 */
final class BindTelephoneLoginCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private String phone;
    private KSUserEntity entity;
    private ConfigCallback callback;

    BindTelephoneLoginCallback(UserManager userManager, String phone, KSUserEntity entity, ConfigCallback configCallback) {
        this.owner = userManager;
        this.phone = phone;
        this.entity = entity;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            this.owner.userService.sendBindCode(this.phone, this.entity, this.callback);
            return;
        }
        // On failure the current user's request token is cleared, so the stored user no longer
        // holds one after the failed step; the null check lets the 1112 be reported even when no
        // user is held.
        if (this.owner.getCurrentUser() != null) {
            this.owner.getCurrentUser().setRequestToken(null);
        }
        UserManager.deliver(this.callback, new ApiResult(1112, apiResult.getMessage()));
    }
}
