package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;

/**
 * Follows the one relogin that comes after the app's initialisation: whatever the relogin gave,
 * the user context is initialised again and its result goes to the caller of initApp. The app
 * being accepted, its plug-in and its upgrade are checked too; an upgrade's screen opens over the
 * game.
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
        // The relogin's own result is ignored; the caller of initApp hears only from this init.
        this.sdk.userContext.init(this.callback);
        // Both upgrade checks start right after init is asked for, without waiting for its result.
        this.sdk.loaderContext.checkUpgrade();
        this.sdk.upgradeContext.getUpgradeManager().checkUpgrade(new ConfigCallback() {
            @Override
            public void finish(ApiResult upgrade) {
                // The app upgrade's outcome is only logged; nothing reaches the caller.
                Logger.debug("upgrade", "check upgrade code=" + upgrade.getCode());
            }
        });
    }
}
