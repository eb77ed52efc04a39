package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Copies the refreshed token fields onto the held current user, so any other state on that user
 * object stays as it was.
 */
final class TokenRefreshCallback implements ConfigCallback {
    private TokenRefreshHost host;

    TokenRefreshCallback(TokenRefreshHost tokenRefreshHost) {
        this.host = tokenRefreshHost;
    }

    @Override // com.telvovex.sdk.config.callback.ConfigCallback
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        if (apiResult.getCode() == 0) {
            KSUserEntity refreshed = apiResult.getData();
            // Assumes a current user exists; a null here throws before the caller is notified.
            KSUserEntity current = this.host.owner.getCurrentUser();
            current.setRequestToken(refreshed.getRequestToken());
            current.setRequestTokenExpires(refreshed.getRequestTokenExpires());
            current.setPublicKey(refreshed.getPublicKey());
            this.host.owner.updateCurrentUser(current);
            UserManager.access$5600(this.host.owner, this.host.callback, new ApiResult(0));
            return;
        }
        // Any nonzero refresh result becomes 1103, keeping only the server message.
        UserManager.access$6900(this.host.owner, this.host.callback, new ApiResult(1103, apiResult.getMessage()));
    }
}
