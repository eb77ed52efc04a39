/*
 * Starts the auto login through the presenter's user context. The callback built from this task
 * receives the cached account's login outcome.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Logs the account saved for auto login in.
 */
final class AutoLoginTask extends BaseTask {
    final AutoLoginPresenter presenter;

    AutoLoginTask(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.loginFromCache(new AutoLoginCallback(this));
    }
}
