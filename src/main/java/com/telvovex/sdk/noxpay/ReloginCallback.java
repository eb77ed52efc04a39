package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Hands the result of the relogin that follows the app's initialisation to the caller of
 * initApp.
 */
final class ReloginCallback implements ConfigCallback {
    private final ConfigCallback callback;

    ReloginCallback(NoxPaySdk sdk, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult result) {
        this.callback.finish(result);
    }
}
