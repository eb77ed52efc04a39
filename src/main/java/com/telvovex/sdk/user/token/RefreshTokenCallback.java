package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * Hands the outcome of a token refresh on to the task callback: code 0 as a success, any other
 * code as a failure with that code and message.
 */
final class RefreshTokenCallback implements ConfigCallback<KSUserEntity> {

    private final UserTaskManager owner;
    private final ResultCallback callback;

    RefreshTokenCallback(UserTaskManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        // Code and message are copied in both branches, so a failure carries the server's own code
        // and message.
        NoxResult noxResult = new NoxResult(result.getCode());
        noxResult.setMessage(result.getMessage());
        // Only code 0 is a success; the data of the result is not passed on either way.
        if (result.getCode() == 0) {
            Logger.debug(UserTaskManager.TAG, "token refreshed");
            callback.onSuccess(noxResult);
        } else {
            callback.onFailure(noxResult);
        }
    }
}
