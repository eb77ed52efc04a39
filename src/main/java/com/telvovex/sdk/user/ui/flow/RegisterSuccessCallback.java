/*
 * Once the prompt is dismissed, the register controller returns to the login dialog with the
 * entity taken from the register model.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

/**
 * The account name is registered: back to the login dialog, filled with it.
 */
final class RegisterSuccessCallback extends PromptEndCallback {
    private SubmitRegisterTask task;
    private ApiResult result;

    RegisterSuccessCallback(SubmitRegisterTask task, ApiResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        RegisterDialog registerDialog = task.presenter.dialogRef.get();
        // If the register dialog has already gone, nothing is done and no navigation happens.
        if (registerDialog != null) {
            registerDialog.getRegisterController().backToLogin(registerDialog.getRegisterModel().getEntity());
        }
    }
}
