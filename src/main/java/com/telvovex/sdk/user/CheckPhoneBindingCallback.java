package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Whether a phone is registered is told by the code (1490 registered, 1491 not), so every outcome
 * goes on with the server's code and message.
 */
final class CheckPhoneBindingCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    /**
     * Used for the phone check, where the code alone tells registered from not.
     */
    CheckPhoneBindingCallback(UserController controller, ConfigCallback callback) {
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
        // Status and message pass on unchanged. 1490 and 1491 both arrive here, whether the
        // request counted as a success or a failure.
        this.controller.complete(this.callback, new ApiResult(response.getStatus(), response.getMessage()));
    }
}
