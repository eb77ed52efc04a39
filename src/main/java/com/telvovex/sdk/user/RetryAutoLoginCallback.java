package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Cloud phone auto login without a token: the guest account just created logs in, and then auto
 * login runs again with the session it got. Any failure goes to the caller.
 */
final class RetryAutoLoginCallback implements ConfigCallback<KSUserEntity> {
    private UserManager owner;
    private ConfigCallback callback;

    RetryAutoLoginCallback(UserManager owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() != 0) {
            UserManager.deliver(callback, result);
        } else if (!owner.hasAccessToken()) {
            // Passes itself as the callback, so the login result comes back here; once a token
            // exists, the next pass runs auto login.
            owner.login(result.getData(), this);
        } else {
            // Auto login answers the original callback, not this one.
            owner.autoLogin(callback);
        }
    }
}
