/*
 * Adapts an ApiCallback from the online report service to the caller's ConfigCallback. Both
 * success and failure pass the ApiResult, as received, to UserController.complete, so the caller
 * sees a single path and tells the outcomes apart by the result's code.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ApiCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserHeartBeatEntity;

/**
 * Hands each heartbeat's outcome, reported by the online report service, to the callback.
 */
final class UserHeartBeatCheckCallback implements ApiCallback<KSUserHeartBeatEntity> {
    private UserController controller;
    private ConfigCallback callback;

    UserHeartBeatCheckCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ApiResult<KSUserHeartBeatEntity> result) {
        controller.complete(callback, result);
    }

    @Override
    public final void onFailure(ApiResult<KSUserHeartBeatEntity> result) {
        controller.complete(callback, result);
    }
}
