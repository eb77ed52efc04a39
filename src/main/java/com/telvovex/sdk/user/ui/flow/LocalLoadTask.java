package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.LoadTask;
import com.telvovex.sdk.user.ui.view.LoginDialog;

/**
 * Fills the login inputs from this device: the account the dialog was opened with, else the last
 * one that logged in here.
 */
final class LocalLoadTask extends LoadTask {
    final LoginPresenter presenter;

    LocalLoadTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        LoginDialog loginDialog = presenter.dialogRef.get();
        // An account the dialog was opened with wins; the last cached user fills in only when
        // there is none.
        if (loginDialog.getLoginModel().getUser() == null) {
            loginDialog.getLoginModel().setUser(presenter.userContext.getCachedUser());
        }
        // Runs after the user is settled, so the inputs show whichever account was chosen.
        loginDialog.fillSavedCredentials();
    }
}
