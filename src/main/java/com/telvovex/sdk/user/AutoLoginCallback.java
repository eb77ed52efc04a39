/*
 * Finishes an auto-login: a success is tracked and its code swapped for the manager's login status
 * before delivery, while failures are delivered unchanged.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class AutoLoginCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    AutoLoginCallback(UserManager userManager, ConfigCallback configCallback) {
        this.owner = userManager;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            EventTracker.getInstance().track("ctx_success_auto_login");
            apiResult.setCode(0);
            // Overwrites the 0 from the line above, so a successful login can reach the caller as
            // 1116; only other statuses trigger the float-window permission request.
            apiResult.setCode(this.owner.getLoginStatusCode());
            if (apiResult.getCode() != 1116) {
                NavigationManager.requestFloatWindowPermission(this.owner.getContext(), false);
            }
        }
        UserManager.deliver(this.callback, apiResult);
    }
}
