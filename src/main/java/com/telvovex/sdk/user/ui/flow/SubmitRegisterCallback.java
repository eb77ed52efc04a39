/*
 * Handles the result of a register submission. Codes 0 and 100501 count as registered, and a
 * LoginResultHandler is built with RegisterLoginResultListener as its fallback. Phone
 * registrations show a success prompt and pass the result and handler to
 * RegisterSuccessPromptCallback. Other types dismiss loading into RegisterSuccessCallback. Code
 * 100907 leads to RegisterAccountExistCallback, and any remaining code shows the error.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.model.RegisterModel;
import com.telvovex.sdk.user.ui.view.LoginResultHandler;
import com.telvovex.sdk.user.ui.view.RegisterDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class SubmitRegisterCallback implements ConfigCallback<KSUserEntity> {
    
    private SubmitRegisterTask task;

    SubmitRegisterCallback(SubmitRegisterTask task) {
        this.task = task;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(RegisterPresenter.TAG, "submitRegister status:" + result.getCode());
        if (task.presenter.dialogRef.get() != null) {
            RegisterDialog registerDialog;
            Resources res;
            if (result.getCode() == 0 || result.getCode() == 100501) {
                registerDialog = task.presenter.dialogRef.get();
                res = registerDialog.getRegisterController().getContext().getResources();
                LoginResultHandler loginResultHandler = new LoginResultHandler(registerDialog.getRegisterController().getContext());
                loginResultHandler.setFallbackListener(new RegisterLoginResultListener(task, registerDialog));
                // The model type picks the transition. TEL shows a success message first, while
                // any other type dismisses loading without one.
                if (registerDialog.getRegisterModel().getType() == RegisterModel.Type.TEL) {
                    registerDialog.getLoadingHelper().showSuccess(
                            res.getString(ResourceUtils.getStringId(registerDialog.getRegisterController().getContext(), "nox_msg_register_success")),
                            new RegisterSuccessPromptCallback(task, result, loginResultHandler));
                } else {
                    registerDialog.getLoadingHelper().dismiss(new RegisterSuccessCallback(task, result));
                }
            } else {
                // 100907 goes through showSuccess with a register-to-login message, so an existing
                // account is shown as a prompt rather than as an error.
                if (result.getCode() == 100907) {
                    registerDialog = task.presenter.dialogRef.get();
                    res = registerDialog.getRegisterController().getContext().getResources();
                    registerDialog.getLoadingHelper().showSuccess(res.getString(
                            ResourceUtils.getStringId(registerDialog.getRegisterController().getContext(), "nox_msg_register2login")),
                            new RegisterAccountExistCallback(task));
                } else {
                    registerDialog = task.presenter.dialogRef.get();
                    registerDialog.getLoadingHelper().showError(result.getMessage());
                    registerDialog.getLoadingHelper().stopLoading();
                }
            }
        }
    }
}
