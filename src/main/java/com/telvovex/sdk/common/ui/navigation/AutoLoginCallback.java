package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Waits for the automatic login screen and hands its result to the caller's callback.
 */
final class AutoLoginCallback extends UiCallback {
    private final ConfigCallback callback;

    AutoLoginCallback(NavigationManager manager, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.finish(result);
    }
}
