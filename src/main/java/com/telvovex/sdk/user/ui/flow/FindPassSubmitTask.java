/*
 * Passes the verify dialog's user to the user manager's find-password call. The callback built
 * from this task receives the outcome.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Sends the phone, the code and the new password.
 */
final class FindPassSubmitTask extends BaseTask {
    final FindPassVerifyPresenter presenter;

    FindPassSubmitTask(FindPassVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.findPassword(presenter.dialogRef.get().getUser(), new FindPassSubmitCallback(this));
    }
}
