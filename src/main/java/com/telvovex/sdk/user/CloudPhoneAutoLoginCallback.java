/*
 * Handles the reply to leaving auto-login in the same way as AutoLoginExitCallback, except for
 * what goes into message 207. On code 0 it tracks "exit_auto_login" and delivers code 0 with
 * manager.copyCurrentUser() as data. On any other code it installs a new user entity keeping only
 * the old request token and public key. It then posts message 207 with the callback exactly as
 * given, not passed through manager.wrapCallback.
 */
package com.telvovex.sdk.user;

import android.os.Message;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class CloudPhoneAutoLoginCallback implements ConfigCallback<KSUserEntity> {

    private UserManager manager;
    private ConfigCallback callback;

    CloudPhoneAutoLoginCallback(UserManager manager, ConfigCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            EventTracker.getInstance().track("exit_auto_login");
            KSUserEntity user = manager.copyCurrentUser();
            ApiResult apiResult = new ApiResult(result.getCode());
            apiResult.setData(user);
            UserManager.deliver(callback, apiResult);
            return;
        }
        KSUserEntity bean = new KSUserEntity();
        bean.setRequestToken(manager.getUser().getRequestToken());
        bean.setPublicKey(manager.getUser().getPublicKey());
        manager.setUser(bean);

        Message message = manager.getHandler().obtainMessage(
                207,
                new ResultMessage(null, callback));
        message.sendToTarget();
    }
}
