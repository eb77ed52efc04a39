/*
 * Runs when the prompt ends. If the register dialog still exists, its controller returns to login
 * with the register model's entity, so the entered account is filled in again.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

/**
 * The account exists already (100907): back to the login dialog, filled with it.
 */
final class RegisterAccountExistCallback extends PromptEndCallback {
    private SubmitRegisterTask task;

    RegisterAccountExistCallback(SubmitRegisterTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss() {
        // The reference may be cleared once the prompt ends; then nothing happens.
        RegisterDialog registerDialog = task.presenter.dialogRef.get();
        if (registerDialog != null) {
            registerDialog.getRegisterController().backToLogin(registerDialog.getRegisterModel().getEntity());
        }
    }
}
