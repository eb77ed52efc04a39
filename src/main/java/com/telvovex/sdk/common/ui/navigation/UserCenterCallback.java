package com.telvovex.sdk.common.ui.navigation;

import com.telvovex.sdk.common.ui.callback.UiCallback;

/**
 * Waits for the user centre to close; the float ball, closed when the centre was opened, is shown
 * again with its dot refreshed.
 */
final class UserCenterCallback extends UiCallback {

    UserCenterCallback(NavigationManager manager) {
    }

    @Override
    public void execute() {
        // A static call, so the float ball is updated whichever manager opened the centre.
        NavigationManager.updateFloatWindowStatus(1);
    }
}
