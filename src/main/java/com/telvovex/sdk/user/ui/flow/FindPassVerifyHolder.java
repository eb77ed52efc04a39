package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Sends the phone, the code and the new password.
 */
final class FindPassVerifyHolder extends BaseTask {
    final FindPassVerifyPresenter presenter;

    FindPassVerifyHolder(FindPassVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.findPassword(presenter.dialogRef.get().getUser(), new FindPassSubmitCallback(this));
    }
}
