/*
 * Asks the user manager for the current user check and hands the answer to
 * AutoLoginCheckUserCallback, which reaches back through presenter.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.nox.client.entity.KSUserCheckEntity;

/**
 * 获取用户信息校验
 */
 final class AutoLoginCheckUserTask extends BaseTask<KSUserCheckEntity> {

    final AutoLoginPresenter presenter;

    AutoLoginCheckUserTask(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.fetchUser(new AutoLoginCheckUserCallback(this));
    }
}
