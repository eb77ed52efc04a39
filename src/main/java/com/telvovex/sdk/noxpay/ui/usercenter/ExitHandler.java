package com.telvovex.sdk.noxpay.ui.usercenter;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.noxpay.ui.view.ExitDialog;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The exit screen: it asks whether to quit the game. Quitting leaves code 0 for the caller,
 * going back to the game the cancel code 1509; either way the screen closes.
 */
public final class ExitHandler {

    private NoxActivity activity;

    /**
     * create is the only place the activity is set, so every handler needs one.
     */
    public static ExitHandler create(NoxActivity activity) {
        ExitHandler handler = new ExitHandler();
        handler.activity = activity;
        return handler;
    }

    public final void show() {
        FragmentNavigator.showDialog(activity, ExitDialog.create(this));
    }

    public final void quit() {
        // The code is set before finish so it is in place when the screen closes.
        activity.setCallback(new ApiResult(0));
        activity.finish();
    }

    public final void resume() {
        // 1509 tells the caller the player went back to the game rather than quitting.
        activity.setCallback(new ApiResult(1509));
        activity.finish();
    }
}
