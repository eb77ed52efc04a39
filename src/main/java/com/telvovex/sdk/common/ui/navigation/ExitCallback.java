package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Waits for the exit screen and hands its result to the caller's callback.
 */
final class ExitCallback extends UiCallback {
    private final ConfigCallback callback;

    ExitCallback(NavigationManager manager, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The exit screen's result goes on as it is; this class adds nothing to it.
        callback.finish(result);
    }
}
