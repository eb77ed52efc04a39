/*
 * Finishes a launch check by building one ResultMessage around the wrapped callback and posting it
 * as message 207. When the result carries data, NavigationManager.openNotice shows it, and the
 * post happens only from the notice's close callback. autoLoginPending is cleared once openNotice
 * returns, not from that close callback, so clearing the flag does not wait for the notice to
 * close.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppActiveLaunchEntity;

/**
 * Posts message 207 whatever the result code is (after the notice the launch gave, once it is
 * closed), then clears the login-in-progress flag.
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
        // Declared final so that the anonymous close callback can capture it; both branches post
        // this same message.
        final ResultMessage message = new ResultMessage(null, manager.wrapCallback(callback));
        if (result.getData() != null) {
            NavigationManager.getInstance().openNotice(manager.getContext(), result.getData(), new ConfigCallback() {
                @Override
                public void finish(ApiResult closed) {
                    manager.getHandler().obtainMessage(207, message).sendToTarget();
                }
            });
        } else {
            manager.getHandler().obtainMessage(207, message).sendToTarget();
        }
        manager.autoLoginPending = false;
    }
}
