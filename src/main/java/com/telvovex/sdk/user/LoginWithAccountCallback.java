package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Logs in with the stored account and entity once the check passes; failure reports 1112.
 */
final class LoginWithAccountCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private String account;
    private KSUserEntity entity;
    private ConfigCallback callback;

    LoginWithAccountCallback(UserManager userManager, String str, KSUserEntity kSUserEntity, ConfigCallback configCallback) {
        this.owner = userManager;
        this.account = str;
        this.entity = kSUserEntity;
        this.callback = configCallback;
    }

    @Override // com.telvovex.sdk.config.callback.ConfigCallback
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            this.owner.userService.checkPhone(this.account, this.entity, this.callback);
            return;
        }
        // Unlike the other login checks, this path tracks no failure event before clearing the
        // token.
        if (this.owner.getCurrentUser() != null) {
            this.owner.getCurrentUser().setRequestToken(null);
        }
        UserManager.deliver(this.callback, new ApiResult(1112, apiResult.getMessage()));
    }
}
