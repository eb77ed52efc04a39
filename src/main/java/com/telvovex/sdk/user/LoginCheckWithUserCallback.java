/*
 * Follows a login check with a password login for the held user entity; a failed check tracks the
 * event, clears the current user's request token and reports 1112 with the server message.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class LoginCheckWithUserCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private KSUserEntity entity;
    private ConfigCallback callback;

    LoginCheckWithUserCallback(UserManager userManager, KSUserEntity entity, ConfigCallback configCallback) {
        this.owner = userManager;
        this.entity = entity;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            // The caller's callback is passed on unchanged, so on success the caller receives the
            // password login's own result, not this check's.
            this.owner.userService.loginWithPassword(this.entity, this.callback);
            return;
        }
        EventTracker.getInstance().track("ctx_fail_login_check");
        if (this.owner.getCurrentUser() != null) {
            this.owner.getCurrentUser().setRequestToken(null);
        }
        UserManager.deliver(this.callback, new ApiResult(1112, apiResult.getMessage()));
    }
}
