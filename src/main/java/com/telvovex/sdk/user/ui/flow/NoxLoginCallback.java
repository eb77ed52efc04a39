/*
 * Finishes the Nox sign-in run by LoginPresenter's shared task, for example after guest creation.
 * Codes 0 and 100501 both count as signed in: the result handler gets the result first, and then
 * loading is dismissed into NoxLoginContinueCallback. Any other code shows the message and stops
 * loading.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class NoxLoginCallback implements ConfigCallback<KSUserEntity> {

    private NoxLoginTask holder;
    
    NoxLoginCallback(NoxLoginTask holder) {
        this.holder = holder;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(LoginPresenter.TAG, "nox_login status:" + result.getCode());
        if (holder.presenter.dialogRef.get() != null) {
            LoginDialog loginDialog;
            // Here 100501 is handled like success. SubmitLoginCallback instead routes 100501 to a
            // separate complete-info dismissal.
            if (result.getCode() == 0 || result.getCode() == 100501) {
                loginDialog = holder.presenter.dialogRef.get();
                loginDialog.getLoginResultHandler().handleLoginResult(result);
                loginDialog.getLoadingHelper().dismiss(new NoxLoginContinueCallback(holder, result));
            } else {
                loginDialog = holder.presenter.dialogRef.get();
                loginDialog.getLoadingHelper().showError(result.getMessage());
                loginDialog.getLoadingHelper().stopLoading();
            }
        }
    }
}
