/*
 * Fills the login dialog's saved-account list from the stored-accounts query. Code 0 stores the
 * returned data list in the login model. Any other code stores null. In both cases the dialog
 * redraws its account list. If the dialog has been collected, the list is left untouched.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * 获取本地的缓存账号回调
 */
 final class QueryLocalUsersCallback implements ConfigCallback<KSUserEntity> {

    private QueryLocalUsersTask holder;
    
    QueryLocalUsersCallback(QueryLocalUsersTask holder) {
        this.holder = holder;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(LoginPresenter.TAG, "queryLocalUserList status:" + result.getCode());
        if (holder.presenter.dialogRef.get() != null) {
            LoginDialog loginDialog;
            if (result.getCode() == 0) {
                loginDialog  = holder.presenter.dialogRef.get();
                Logger.debug(LoginPresenter.TAG, "LoginTask---->loginDialog--hashCode:" + loginDialog.hashCode());
                loginDialog.getLoginModel().setSavedAccounts(result.getDataList());
                loginDialog.updateAccountList();
            } else {
                loginDialog = holder.presenter.dialogRef.get();
                // This is null rather than an empty list, so updateAccountList has to cope with a
                // null account list.
                loginDialog.getLoginModel().setSavedAccounts(null);
                loginDialog.updateAccountList();
            }
        }
    }
}
