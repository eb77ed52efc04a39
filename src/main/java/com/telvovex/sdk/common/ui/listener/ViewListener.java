package com.telvovex.sdk.common.ui.listener;

import com.telvovex.sdk.common.ui.callback.UiCallback;

/**
 * Told when a web view screen is closed; running it as a UI step closes it too.
 */
public abstract class ViewListener extends UiCallback {

    public abstract void onClose();

    @Override
    public void execute() {
        // deliverResult stores the result first, then lands here.
        onClose();
    }
}
