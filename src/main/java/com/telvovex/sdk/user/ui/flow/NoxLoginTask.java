package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Logs in with the account of the login model (the guest account just created).
 */
final class NoxLoginTask extends BaseTask {
    final LoginPresenter presenter;

    NoxLoginTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // The user is read from the login model when this runs, so it is the one set there at that
        // moment.
        presenter.userContext.login(presenter.dialogRef.get().getLoginModel().getUser(), new NoxLoginCallback(this));
    }
}
