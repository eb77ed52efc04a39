package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Waits for the force upgrade screen and hands its result to the caller's callback.
 */
final class UpgradeCallback extends UiCallback {
    private final ConfigCallback callback;

    UpgradeCallback(NavigationManager manager, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The upgrade screen's result goes on as it is; no code is checked here.
        callback.finish(result);
    }
}
