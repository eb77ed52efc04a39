/*
 * Sends the user built by the phone dialog's click handler, which holds the entered telephone, to
 * the phone-binding check. The callback built from this task acts on the answer.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;

/**
 * Checks that the phone entered is registered.
 */
final class FindPassCheckPhoneTask extends BaseTask {
    final FindPassPresenter presenter;

    FindPassCheckPhoneTask(FindPassPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.userContext.createCheckPhoneBinding(presenter.dialogRef.get().getUser(), new FindPassCheckPhoneCallback(this));
    }
}
