/*
 * Keeps the user entity and the caller's callback across an app-binding request so that password
 * recovery can resume with them. On 1005 both go straight to manager.userService.findPassword,
 * which receives the callback. Otherwise the callback gets a new result with code 1006 and no
 * message through UserManager.deliver.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Called after the app is bound. On code 1005 it continues with password recovery. Any other
 * code ends with 1006.
 */
final class FindPasswordBindAppCallback implements ConfigCallback<KSAppEntity> {

    private UserManager manager;

    private ConfigCallback callback;

    private KSUserEntity user;

    FindPasswordBindAppCallback(UserManager manager, KSUserEntity userEntity, ConfigCallback callback) {
        this.manager = manager;
        this.user = userEntity;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSAppEntity> result) {
        if (result.getCode() == 1005) {
            manager.userService.findPassword(user, callback);
            return;
        }
        ApiResult apiResult = new ApiResult(1006);
        UserManager.deliver(callback, apiResult);
    }
}
