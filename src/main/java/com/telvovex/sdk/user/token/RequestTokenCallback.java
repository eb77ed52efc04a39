package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Puts a new request token, its expiry and the public key on the session's user, then hands the
 * outcome on.
 */
final class RequestTokenCallback implements ConfigCallback<KSUserEntity> {

    private final UserTaskManager owner;
    private final ConfigCallback callback;

    RequestTokenCallback(UserTaskManager owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        // Without code 0 and data the user keeps its previous token, key and expiry.
        if (result.getCode() == 0 && result.getData() != null) {
            KSUserEntity user = owner.context.getUser();
            user.setRequestToken(result.getData().getRequestToken());
            user.setRequestTokenExpires(result.getData().getRequestTokenExpires());
            user.setPublicKey(result.getData().getPublicKey());
        }
        // The outcome is passed on in every case, so the chain goes on after a failure too.
        UserTaskManager.notifyCallback(callback, result);
    }
}
