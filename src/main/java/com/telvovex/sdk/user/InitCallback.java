package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppEntity;

// Init callback - waits for app initialization
final class InitCallback implements ConfigCallback<KSAppEntity> {
    final UserManager manager;
    final ConfigCallback callback;

    InitCallback(UserManager manager, ConfigCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSAppEntity> result) {
        // Only code 1005 goes on to fetch a request token; every other code, including 0, is
        // delivered as code 1103 with no message.
        if (result.getCode() == 1005) {
            this.manager.userService.fetchRequestToken(new TokenRefreshCallback(this));
        } else {
            ApiResult res = new ApiResult(1103);
            UserManager.deliver(this.callback, res);
        }
    }
}
