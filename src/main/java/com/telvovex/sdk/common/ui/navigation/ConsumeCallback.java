package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Waits for the consume screen and hands its result to the caller's callback.
 */
final class ConsumeCallback extends UiCallback {
    private final ConfigCallback callback;

    ConsumeCallback(NavigationManager manager, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        // No code is checked here, so a failed or cancelled consume reaches the caller just as a
        // success does.
        callback.finish(result);
    }
}
