package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * After the stored user has logged in again: the session's user takes the new access token, its
 * expiry and the uid, and the refresh goes on.
 */
final class SaveUserCallback implements ConfigCallback<KSUserEntity> {

    private final TokenRefreshCallback owner;
    private final KSUserEntity currentUser;

    SaveUserCallback(TokenRefreshCallback owner, KSUserEntity currentUser) {
        this.owner = owner;
        this.currentUser = currentUser;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        // Without code 0 and data the current user is left as it was and not set on the context.
        if (result.getCode() == 0 && result.getData() != null) {
            currentUser.setAccessToken(result.getData().getAccessToken());
            currentUser.setAccessTokenExpires(result.getData().getAccessTokenExpires());
            currentUser.setUid(result.getData().getUid());
            // The user is set on the context only after it has the new access token, its expiry
            // and the uid.
            owner.owner.context.setUser(currentUser);
        }
        // Passed on in every case, with the login's code and message.
        UserTaskManager.notifyCallback(owner.callback, result);
    }
}
