/*
 * Takes the first user from a list response and hands it to the controller with code 0 and the
 * response's message. A null or empty list goes through onFailure. The caller then gets code 1
 * with the same message, exactly as for a server-side failure.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

// Delivers the first user of the response, or a failure when there is none
final class FirstUserCallback implements ResultCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    FirstUserCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        if (list == null || list.isEmpty()) {
            this.onFailure(response);
            return;
        }
        // Any further users in the list are ignored, so the server's ordering decides which user
        // is delivered.
        KSUserEntity ksUserEntity = list.get(0);
        ApiResult result = new ApiResult(0, response.getMessage());
        result.setData(ksUserEntity);
        this.controller.complete(this.callback, result);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        ApiResult result = new ApiResult(1, response.getMessage());
        this.controller.complete(this.callback, result);
    }
}
