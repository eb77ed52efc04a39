package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Hands the outcome of the user info report on with the server's code and message.
 */
final class SubmitUserInfoCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    SubmitUserInfoCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        // The outcome is told by the code alone.
        this.onFailure(response);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        // Both paths end here, so success keeps the server's own status rather than a forced 0; no
        // data is attached.
        this.controller.complete(this.callback, new ApiResult(response.getStatus(), response.getMessage()));
    }
}
