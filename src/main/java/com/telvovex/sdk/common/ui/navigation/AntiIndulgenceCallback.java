package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.utils.Logger;

/**
 * Waits for the anti-indulgence notice to close; nobody waits for its result, so it is logged.
 */
final class AntiIndulgenceCallback extends UiCallback {

    /**
     * The manager is not kept.
     */
    AntiIndulgenceCallback(NavigationManager manager) {
    }

    @Override
    public void execute() {
        // The result is null when execute runs without deliverResult; the code is then logged as
        // null.
        Logger.log(NavigationManager.TAG, "anti-indulgence closed, code=" + (result != null ? result.getCode() : null));
    }
}
