/*
 * Turns the server's reply to a launch request into an ApiResult and passes it to
 * UserManager.deliver with the caller's callback. Success and failure both go through finish, so
 * the caller tells them apart by the status alone.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppActiveLaunchEntity;

import java.util.List;

/**
 * Hands the launch request's outcome to a ConfigCallback: its status and message, and the first
 * launch entity of the reply.
 */
final class LaunchResultCallback implements ResultCallback<KSAppActiveLaunchEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    LaunchResultCallback(UserManager owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSAppActiveLaunchEntity> result) {
        finish(result);
    }

    @Override
    public final void onFailure(NoxResult<KSAppActiveLaunchEntity> result) {
        finish(result);
    }

    private void finish(NoxResult<KSAppActiveLaunchEntity> result) {
        // The status and message are copied as they are.
        ApiResult<KSAppActiveLaunchEntity> apiResult = new ApiResult<KSAppActiveLaunchEntity>(result.getStatus(), result.getMessage());
        List<KSAppActiveLaunchEntity> list = result.getList();
        // A null or empty list leaves the data unset. When the list holds several entities only
        // the first is kept; for example, a list of two gives data list.get(0).
        if (list != null && !list.isEmpty()) {
            apiResult.setData(list.get(0));
        }
        UserManager.deliver(callback, apiResult);
    }
}
