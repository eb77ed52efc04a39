/*
 * Adapter that passes a login response to UserController's static handlers. onSuccess goes to
 * onLoginResult and onFailure goes to onLoginFailed, each with the controller and the caller's
 * callback captured at construction. It keeps no state of its own and never builds a result
 * itself.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

// Forwards both results to the controller
final class LoginResultCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    LoginResultCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        UserController.onLoginResult(this.controller, response, this.callback);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        UserController.onLoginFailed(this.controller, response, this.callback);
    }
}
