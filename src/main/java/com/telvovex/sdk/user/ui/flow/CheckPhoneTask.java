/*
 * Shows the register dialog's loading state, then asks the register service to check the entered
 * phone. The callback wrapping this task handles the answer.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

/**
 * Checks that the phone to register is not registered yet.
 */
final class CheckPhoneTask extends BaseTask {
    final RegisterPresenter presenter;

    CheckPhoneTask(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // The dialog is read from a weak reference and used directly, so this must run while the
        // register dialog still exists.
        RegisterDialog registerDialog = presenter.dialogRef.get();
        registerDialog.getLoadingHelper().showLoading();
        presenter.registerService.createCheckPhoneBinding(registerDialog.getRegisterModel().getEntity(), new CheckPhoneCallback(this));
    }
}
