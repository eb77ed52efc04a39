package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Loads the accounts saved on this device into the account list.
 */
final class QueryLocalUsersTask extends BaseTask {
    final LoginPresenter presenter;

    QueryLocalUsersTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // No user is passed: the callback fills the list with the accounts saved on this device.
        presenter.userContext.queryUsers(new QueryLocalUsersCallback(this));
    }
}
