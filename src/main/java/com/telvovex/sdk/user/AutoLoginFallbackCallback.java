/*
 * Runs the auto-login once a preceding request succeeds; on failure it tracks the event and
 * reports 1131 with the server message.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class AutoLoginFallbackCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    AutoLoginFallbackCallback(UserManager userManager, ConfigCallback configCallback) {
        this.owner = userManager;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            // The caller's callback is handed straight to autoLogin, so its result reaches the
            // caller without passing through this class again.
            this.owner.userService.autoLogin(this.callback);
            return;
        }
        EventTracker.getInstance().track("ctx_fail_auto_login");
        UserManager.deliver(this.callback, new ApiResult(1131, apiResult.getMessage()));
    }
}
