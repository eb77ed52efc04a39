package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * 快速游戏: creates a guest account, which then logs in.
 */
final class CreateGuestTask extends BaseTask {
    final LoginPresenter presenter;

    CreateGuestTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // The callback is given this task so it can reach the presenter once the guest account
        // exists.
        presenter.userContext.createGuest(new CreateGuestCallback(this));
    }
}
