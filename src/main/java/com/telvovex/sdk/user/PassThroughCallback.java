/*
 * Ignores the response it receives and finishes the login through UserController.onLoginSucceeded
 * on both success and failure. It passes the result captured at construction. Whatever the request
 * it is attached to returns, the caller therefore always gets that earlier captured result.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

// Pass-through callback for login result
final class PassThroughCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private NoxResult result;
    private ConfigCallback callback;

    PassThroughCallback(UserController controller, NoxResult result, ConfigCallback callback) {
        this.controller = controller;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        UserController.onLoginSucceeded(this.controller, this.result, this.callback);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        UserController.onLoginSucceeded(this.controller, this.result, this.callback);
    }
}
