/*
 * Starts a login with the user held in the dialog's login model. A localized "logging in" loading
 * text is shown first, and the response goes to a new SubmitLoginCallback.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.nox.client.entity.KSUserEntity;

final class SubmitLoginTask extends BaseTask<KSUserEntity> {

    final LoginPresenter presenter;
    
    SubmitLoginTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // Unlike the callbacks, there is no null check here, so execute must only run while the
        // login dialog is alive.
        LoginDialog loginDialog = presenter.dialogRef.get();
        Resources res = loginDialog.getHostContext().getResources();
        loginDialog.getLoadingHelper().showLoading(res.getString(
                ResourceUtils.getStringId(loginDialog.getSession().getActivity(), 
                        "nox_msg_logining")));
        // This get() returns the same dialog, since the local above still holds it strongly.
        loginDialog = presenter.dialogRef.get();
        presenter.userContext.login(loginDialog.getLoginModel().getUser(),
                new SubmitLoginCallback(this));
    }
    
}
