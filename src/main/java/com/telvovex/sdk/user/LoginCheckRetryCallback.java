/*
 * Follows a login check for a given user entity: success logs that entity in with the caller's
 * callback, while failure tracks the event, clears the current user's token and reports 1112.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class LoginCheckRetryCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    /**
     * User to log in once the check passes, held from construction until finish runs.
     */
    private KSUserEntity entity;
    private ConfigCallback callback;

    LoginCheckRetryCallback(UserManager userManager, KSUserEntity entity, ConfigCallback configCallback) {
        this.owner = userManager;
        this.entity = entity;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            this.owner.userService.login(this.entity, this.callback);
            return;
        }
        EventTracker.getInstance().track("ctx_fail_login_check");
        if (this.owner.getCurrentUser() != null) {
            this.owner.getCurrentUser().setRequestToken(null);
        }
        // The same code as BindTelephoneLoginCallback and LoginCheckWithUserCallback use, unlike
        // the 1122 from LoginCheckCallback.
        UserManager.deliver(this.callback, new ApiResult(1112, apiResult.getMessage()));
    }
}
