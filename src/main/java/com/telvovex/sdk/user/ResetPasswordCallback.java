/*
 * Handles the server's reply to the request for a password reset code and passes the outcome to
 * the caller through UserController.complete. Success carries only code 0 and the reply's message,
 * with no data. Failures are left to UserController.onResetPasswordFailed with the same callback.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * The verification code for a new password was sent: code 0; a failure goes to the controller's
 * handler.
 */
final class ResetPasswordCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    ResetPasswordCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        // Code 0 is set regardless of the reply's own status.
        this.controller.complete(this.callback, new ApiResult(0, response.getMessage()));
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        UserController.onResetPasswordFailed(this.controller, response, this.callback);
    }
}
