package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Called after the app is bound. On code 1005 it continues with the registration. Any other code
 * fails with the manager's error code.
 */
final class RegisterBindAppCallback implements ConfigCallback<KSAppEntity> {

    private UserManager manager;
    private ConfigCallback callback;
    private KSUserEntity user;

    RegisterBindAppCallback(UserManager manager, KSUserEntity userEntity,
                       ConfigCallback callback) {
        this.manager = manager;
        this.user = userEntity;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSAppEntity> result) {
        // As in the recovery flow, 1005 is the code to go on, and a result with code 0 fails too.
        if (result.getCode() == 1005) {
            // The registration is left to answer the callback, sending the entity given at
            // construction.
            manager.userService.submitRegister(user, callback);
            return;
        }
        // setErrorCode is called with 1006 before the result is built, so that errorCode is read
        // afterwards.
        UserManager.setErrorCode(manager, 1006);
        ApiResult apiResult = new ApiResult(manager.errorCode);
        // Only the code is sent; the bind result's message is dropped.
        UserManager.deliver(callback, apiResult);
    }
}
