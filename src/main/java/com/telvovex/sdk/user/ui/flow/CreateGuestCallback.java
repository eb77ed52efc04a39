/*
 * Receives the newly created guest account for LoginPresenter. On code 0 the guest becomes the
 * login model's user, and the presenter's shared NoxLoginTask then runs. Any other code shows the
 * message and stops loading. Nothing happens if the login dialog is gone.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class CreateGuestCallback implements ConfigCallback<KSUserEntity> {

    private CreateGuestTask holder;
    
    CreateGuestCallback(CreateGuestTask holder) {
        this.holder = holder;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(LoginPresenter.TAG, "createGuest status:" + result.getCode());
        if (holder.presenter.dialogRef.get() != null) {
            LoginDialog loginDialog;
            if (result.getCode() == 0) {
                loginDialog = holder.presenter.dialogRef.get();
                loginDialog.getLoginModel().setUser(result.getData());
                holder.presenter.getNoxLoginTask().execute();
            } else {
                loginDialog = holder.presenter.dialogRef.get();
                loginDialog.getLoadingHelper().showError(result.getMessage());
                loginDialog.getLoadingHelper().stopLoading();
            }
        }
    }
}
