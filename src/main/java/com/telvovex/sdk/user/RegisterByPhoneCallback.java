/*
 * Turns the server's reply to a phone registration into the result handed to the caller through
 * UserController.complete. Success reports code 0 whatever status came back. Failure is left to
 * UserController.onRegisterFailed, the same handler that registration by account name uses.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

/**
 * Registration by phone: the registered user comes back with code 0; a failure goes to the
 * controller's handler.
 */
final class RegisterByPhoneCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    RegisterByPhoneCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        ApiResult result = new ApiResult(0, response.getMessage());
        // The data is the first user in the reply. A null or empty list gives code 0 with no data.
        if (list != null && !list.isEmpty()) {
            result.setData(list.get(0));
        }
        this.controller.complete(this.callback, result);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        UserController.onRegisterFailed(this.controller, response, this.callback);
    }
}
