/*
 * Wraps the caller's callback for initApp. Any result other than code 1005 passes straight
 * through. Code 1005 instead starts loginFromCache on the SDK's UserManager with a ReloginCallback
 * that holds the same SDK and the original callback, so that callback takes over notifying the
 * caller.
 */
package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppEntity;

final class ConfigRetryCallback implements ConfigCallback<KSAppEntity> {
    private NoxPaySdk sdk;
    private ConfigCallback callback;

    ConfigRetryCallback(NoxPaySdk sdk, ConfigCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSAppEntity> result) {
        // code 1005 goes through the user context once more before the caller is notified
        if (result.getCode() == 1005) {
            this.sdk.userContext.loginFromCache(new ReloginCallback(this.sdk, this.callback));
        } else {
            this.callback.finish(result);
        }
    }
}
