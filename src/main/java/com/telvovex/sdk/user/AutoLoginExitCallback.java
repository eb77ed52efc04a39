/*
 * Handles the reply to leaving auto-login by either handing the current user back to the caller or
 * resetting the session user. On code 0 it tracks "exit_auto_login" and delivers a new result with
 * code 0 and manager.copyCurrentUser() as data. On any other code it installs a fresh user entity
 * that keeps only the request token and public key. It then posts message 207 to the manager's
 * handler, with the callback passed through manager.wrapCallback.
 */
package com.telvovex.sdk.user;

import android.os.Message;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class AutoLoginExitCallback implements ConfigCallback<KSUserEntity> {

    private UserManager manager;
    private ConfigCallback callback;

    AutoLoginExitCallback(UserManager manager, ConfigCallback callback) {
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
        } else {
            KSUserEntity bean = new KSUserEntity();

            // Both values are read from the user being replaced, so they must be taken before
            // setUser installs the new bean.
            bean.setRequestToken(manager.getUser().getRequestToken());
            bean.setPublicKey(manager.getUser()
                    .getPublicKey());

            manager.setUser(bean);

            Message message = manager.getHandler().obtainMessage(207, new ResultMessage(null, manager.wrapCallback(callback)));
            message.sendToTarget();
        }
    }
}
