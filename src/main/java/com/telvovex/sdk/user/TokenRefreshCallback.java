/*
 * Applies a refreshed token to the manager's stored user: on success it copies the new request
 * token, its expiry and the public key onto that user, saves it back and reports a bare 0; failure
 * reports 1103.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

final class TokenRefreshCallback implements ConfigCallback<KSUserEntity> {
    private InitCallback host;

    TokenRefreshCallback(InitCallback tokenRefreshHost) {
        this.host = tokenRefreshHost;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            KSUserEntity refreshed = apiResult.getData();
            // Only these three fields are taken from the response; every other field of the stored
            // user is kept as it was.
            KSUserEntity current = this.host.manager.getUser();
            current.setRequestToken(refreshed.getRequestToken());
            current.setRequestTokenExpires(refreshed.getRequestTokenExpires());
            current.setPublicKey(refreshed.getPublicKey());
            this.host.manager.setUser(current);
            UserManager.deliver(this.host.callback, new ApiResult(0));
            return;
        }
        UserManager.deliver(this.host.callback, new ApiResult(1103, apiResult.getMessage()));
    }
}
