package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Waits for the notice screen and hands its result to the caller's callback.
 */
final class NoticeCallback extends UiCallback {
    private final ConfigCallback callback;

    NoticeCallback(NavigationManager manager, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The notice screen's result goes on as it stands; this class reads nothing from it.
        callback.finish(result);
    }
}
