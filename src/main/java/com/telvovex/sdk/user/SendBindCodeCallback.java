package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * The bind code was sent to the user's phone: the user goes back with code 0; a failure keeps the
 * server's code and message.
 */
final class SendBindCodeCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private KSUserEntity user;
    private ConfigCallback callback;

    SendBindCodeCallback(UserController controller, KSUserEntity user, ConfigCallback callback) {
        this.controller = controller;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        // The data is the entity given at construction, not anything from the response.
        ApiResult result = new ApiResult(0, response.getMessage());
        result.setData(this.user);
        this.controller.complete(this.callback, result);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        // Unlike most callbacks here, a failure skips the controller's handlers and goes straight
        // back with the server's status and message.
        this.controller.complete(this.callback, new ApiResult(response.getStatus(), response.getMessage()));
    }
}
