package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppActiveLaunchEntity;

/**
 * Posts message 207 whatever the result code is, then clears the login-in-progress flag.
 */
final class LaunchCallback implements ConfigCallback<KSAppActiveLaunchEntity> {

    private UserManager manager;

    private ConfigCallback callback;

    LaunchCallback(UserManager manager, ConfigCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSAppActiveLaunchEntity> result) {
        ResultMessage message = new ResultMessage(null, manager.wrapCallback(callback));
        manager.getHandler().obtainMessage(207, message).sendToTarget();
        // The flag is cleared after the message is posted.
        manager.autoLoginPending = false;
    }
}
