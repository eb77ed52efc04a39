package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Follows the one relogin that comes after the app's initialisation: whatever the relogin gave,
 * the user context is initialised again and its result goes to the caller of initApp.
 */
final class ReloginCallback implements ConfigCallback {
    private final NoxPaySdk sdk;
    private final ConfigCallback callback;

    ReloginCallback(NoxPaySdk sdk, ConfigCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult result) {
        this.sdk.userContext.init(this.callback);
    }
}
