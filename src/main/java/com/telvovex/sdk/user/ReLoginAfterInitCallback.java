/*
 * Runs after an initialization step. On code 0 it builds a new entity holding only the session
 * user's user name and password, then logs in again through UserController.loginWithPassword with
 * the same callback. Any other code is reported as 1103 with the original result's message.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

// On success logs in again with the current user's name and password
final class ReLoginAfterInitCallback implements ConfigCallback<KSUserEntity> {
    private UserController controller;
    private ConfigCallback callback;

    ReLoginAfterInitCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            KSUserEntity ksUserEntity = new KSUserEntity();
            ksUserEntity.setUserName(this.controller.manager.getUser().getUserName());
            ksUserEntity.setPassword(this.controller.manager.getUser().getPassword());
            this.controller.loginWithPassword(ksUserEntity, this.callback);
        } else {
            ApiResult res = new ApiResult(1103, result.getMessage());
            this.controller.complete(this.callback, res);
        }
    }
}
