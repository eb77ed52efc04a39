/*
 * Turns the outcome of a password edit into an ApiResult and passes it to the controller for
 * delivery. On success it reports code 0 with the user given at construction, not any user from
 * the response. On failure it reports code 1119 with the response's message.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

// Hands back the edited user, or 1119 when the edit fails
final class EditPasswordCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private KSUserEntity user;
    private ConfigCallback callback;

    EditPasswordCallback(UserController controller, KSUserEntity user, ConfigCallback callback) {
        this.controller = controller;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        // Code 0 carries no message, and any user data the server returned is not used.
        ApiResult result = new ApiResult(0);
        result.setData(this.user);
        this.controller.complete(this.callback, result);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        ApiResult result = new ApiResult(1119, response.getMessage());
        this.controller.complete(this.callback, result);
    }
}
