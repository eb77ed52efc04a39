/*
 * Follows a login check: success continues into auto-login with the caller's callback, while
 * failure tracks the event, clears the current user's request token and reports 1122 with the
 * server message.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class LoginCheckCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    LoginCheckCallback(UserManager userManager, ConfigCallback configCallback) {
        this.owner = userManager;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            this.owner.userService.autoLogin(this.callback);
            return;
        }
        EventTracker.getInstance().track("ctx_fail_login_check");
        // Guarded because no user may be held; when one is, its token is cleared so it carries
        // none after a failed check.
        if (this.owner.getCurrentUser() != null) {
            this.owner.getCurrentUser().setRequestToken(null);
        }
        UserManager.deliver(this.callback, new ApiResult(1122, apiResult.getMessage()));
    }
}
