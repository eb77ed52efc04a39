package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * After a refused request token has been renewed: the stored user logs in again, then the task
 * callback is told, so that the held tasks run again with the new session (or fail with the
 * refusal).
 */
final class ReLoginCallback implements ConfigCallback<KSUserEntity> {

    private final UserTaskManager owner;
    private final ResultCallback callback;

    ReLoginCallback(UserTaskManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        // A new chain is built for each result: TokenRefreshCallback takes it first, then
        // RefreshTokenCallback turns its code into a success or failure of the task callback.
        new TokenRefreshCallback(owner, new RefreshTokenCallback(owner, callback)).finish(result);
    }
}
