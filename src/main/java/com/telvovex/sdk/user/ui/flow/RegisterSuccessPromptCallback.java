package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.user.ui.view.LoginResultHandler;
import com.telvovex.sdk.user.ui.view.RegisterDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * After the register success prompt the result is handled as a login's: 100501 shows the
 * complete-info guide (the activity keeps the result), anything else goes back to the login.
 */
final class RegisterSuccessPromptCallback extends PromptEndCallback {
    private SubmitRegisterTask task;
    private ApiResult<KSUserEntity> result;
    private LoginResultHandler handler;

    RegisterSuccessPromptCallback(SubmitRegisterTask task, ApiResult<KSUserEntity> result, LoginResultHandler handler) {
        this.task = task;
        this.result = result;
        this.handler = handler;
    }

    @Override
    public final void onDismiss() {
        RegisterDialog registerDialog = task.presenter.dialogRef.get();
        // If the dialog is gone, both steps are skipped and the activity keeps no result.
        if (registerDialog != null) {
            // The result is set on the activity before the handler runs, so it is already kept
            // whichever branch the handler takes.
            registerDialog.getRegisterController().getContext().setCallback(result);
            handler.handleLoginResult(result);
        }
    }
}
