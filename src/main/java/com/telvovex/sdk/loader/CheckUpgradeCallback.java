package com.telvovex.sdk.loader;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * The end of a check for a new plugin apk: 3102 when it is downloaded and ready, which is
 * reported as "loader_loaded" (81); the other codes (3101 no apk on the server, 3104 download
 * failed, 3105 nothing newer, 3106 the check failed) are logged.
 */
final class CheckUpgradeCallback implements ConfigCallback {
    private final LoaderContext loader;

    CheckUpgradeCallback(LoaderContext loader) {
        this.loader = loader;
    }

    @Override
    public void finish(ApiResult result) {
        Logger.debug(LoaderContext.TAG, "check upgrade code=" + result.getCode() + " message=" + result.getMessage());
        // Only 3102 is reported; every other code ends at the debug log, so nothing is sent for a
        // failed check.
        if (result.getCode() == 3102) {
            // Reported through the LogReporter of this loader.
            LogReporter.getInstance(this.loader).logEvent("81");
        }
    }
}
