package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Has the verification code sent to the phone entered.
 */
final class SendCodeHolder extends BaseTask {
    final FindPassPresenter presenter;

    SendCodeHolder(FindPassPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.resetPasswordByPhone(presenter.dialogRef.get().getUser(), null);
    }
}
