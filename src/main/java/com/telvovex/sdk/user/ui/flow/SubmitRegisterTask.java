/*
 * Submits the register dialog's entity to the presenter's register service. TEL models use the
 * phone endpoint and all others use the username endpoint. A localized "submitting" loading text
 * is shown first, and each response goes to a new SubmitRegisterCallback.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.model.RegisterModel;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

final class SubmitRegisterTask extends BaseTask {

    final RegisterPresenter presenter;
    
    SubmitRegisterTask(RegisterPresenter presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Builds a new callback for each request, bound to this task so it reaches the same presenter
     * and dialog.
     */
    private ConfigCallback createCallback() {
        return new SubmitRegisterCallback(this);
    }

    @Override
    public void execute() {
        // There is no null check on the weak reference, so execute must only run while the
        // register dialog is alive.
        RegisterDialog registerDialog = presenter.dialogRef.get();
        Resources res = registerDialog.getRegisterController().getContext().getResources();
        registerDialog.getLoadingHelper().showLoading(res.getString(ResourceUtils.getStringId(presenter.dialogRef.get().getRegisterController().getContext(), "nox_msg_submiting")));
        // SubmitRegisterCallback reads the model type again to choose the success transition, so
        // both places branch on TEL in the same way.
        if (presenter.dialogRef.get().getRegisterModel().getType() == RegisterModel.Type.TEL) { // 手机注册
            presenter.registerService.submitRegister(presenter.dialogRef.get().getRegisterModel().getEntity(), createCallback());
        } else {
            presenter.registerService.registerByUsername(presenter.dialogRef.get().getRegisterModel().getEntity(), createCallback());
        }
    }

}
