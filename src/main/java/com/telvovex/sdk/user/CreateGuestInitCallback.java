/*
 * Gates guest registration behind a preceding check and forwards the caller's callback unchanged
 * to registerGuest.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

/**
 * Goes on to create the guest when the check passes; otherwise records 1103 on the manager before
 * reporting.
 */
final class CreateGuestInitCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    CreateGuestInitCallback(UserManager userManager, ConfigCallback configCallback) {
        this.owner = userManager;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            this.owner.userService.registerGuest(this.callback);
            return;
        }
        // Tracked under the same event name the login-check callbacks use.
        EventTracker.getInstance().track("ctx_fail_login_check");
        // Stored on the manager before the result is built, so the 1103 delivered below is read
        // back from owner.errorCode and stays recorded on the manager after this call.
        UserManager.setErrorCode(this.owner, 1103);
        UserManager.deliver(this.callback, new ApiResult(this.owner.errorCode, apiResult.getMessage()));
    }
}
