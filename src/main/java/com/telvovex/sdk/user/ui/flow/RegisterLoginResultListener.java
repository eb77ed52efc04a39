package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.user.ui.view.LoginResultHandler;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

/**
 * The registered account needs nothing more: back to the login dialog, filled with it.
 */
final class RegisterLoginResultListener implements LoginResultHandler.FallbackListener {
    private SubmitRegisterTask task;
    /**
     * The dialog is held strongly here, unlike the presenter's weak reference, so onFallback does
     * no null check.
     */
    private RegisterDialog dialog;

    RegisterLoginResultListener(SubmitRegisterTask task, RegisterDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onFallback() {
        dialog.getRegisterController().backToLogin(dialog.getRegisterModel().getEntity());
    }
}
