package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserCheckEntity;

import java.util.List;

/**
 * The user check: its code and message go on, and for the anti-indulgence codes the text of the
 * reply as the detail.
 */
final class UserOnlineCallback implements ResultCallback<KSUserCheckEntity> {
    private UserController controller;
    private ConfigCallback callback;

    UserOnlineCallback(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserCheckEntity> response) {
        // The outcome is told by the code alone.
        this.onFailure(response);
    }

    @Override
    public final void onFailure(NoxResult<KSUserCheckEntity> response) {
        ApiResult<KSUserCheckEntity> result = new ApiResult<KSUserCheckEntity>(response.getStatus(), response.getMessage());
        List<KSUserCheckEntity> list = response.getList();
        // Without a list, data and detail stay unset and only the status and message go on.
        if (list != null && !list.isEmpty()) {
            result.setData(list.get(0));
            // The detail is copied from the first entity onto the result, so the caller finds it
            // there as well as in the data.
            result.setDescription(list.get(0).getDescription());
        }
        this.controller.complete(this.callback, result);
    }
}
