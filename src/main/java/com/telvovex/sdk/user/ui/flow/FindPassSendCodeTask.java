/*
 * Asks the user manager to send a reset code for the dialog's user, and reacts only to the code of
 * the outcome.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.FindPassInputTelDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * Has the verification code sent to the phone entered; a refused send shows its error.
 */
final class FindPassSendCodeTask extends BaseTask {
    final FindPassPresenter presenter;

    FindPassSendCodeTask(FindPassPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.resetPasswordByPhone(presenter.dialogRef.get().getUser(), new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                // The dialog may have closed while the request ran, so the weak reference is read
                // again here.
                FindPassInputTelDialog dialog = presenter.dialogRef.get();
                // Code 0 shows nothing; any other code shows the result's message through the
                // loading helper.
                if (dialog != null && result.getCode() != 0) {
                    dialog.getLoadingHelper().showError(result.getMessage());
                }
            }
        });
    }
}
