/*
 * Routes the outcome of an app-info lookup: code 1005 continues to the logged-in-user query, and
 * any other code is reported back through the manager's handler.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppEntity;

final class AppInfoCallback implements ConfigCallback<KSAppEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    AppInfoCallback(UserManager userManager, ConfigCallback configCallback) {
        this.owner = userManager;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSAppEntity> apiResult) {
        if (apiResult.getCode() == 1005) {
            this.owner.userService.queryLoginUsers(this.callback);
            return;
        }
        // Set first, since the message below reads owner.errorCode; it then carries 1006 with null
        // data as message 111.
        UserManager.setErrorCode(this.owner, 1006);
        this.owner.getHandler().obtainMessage(111, new ResultMessage(this.owner.errorCode, null, this.callback)).sendToTarget();
    }
}
