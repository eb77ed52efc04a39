/*
 * Checks that a phone number is registered before a password reset. Code 1490 means a record
 * exists: the presenter's send-code task runs, and loading is dismissed with
 * FindPassGoToVerifyCallback. Code 1491 gets a localized "no such phone" message. That code and
 * every other one show the error and stop loading. These meanings are the reverse of
 * CheckPhoneCallback, where 1491 is the success case.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.FindPassInputTelDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class FindPassCheckPhoneCallback implements ConfigCallback<KSUserEntity> {

    private FindPassCheckPhoneTask holder;
    
    FindPassCheckPhoneCallback(FindPassCheckPhoneTask holder) {
        this.holder = holder;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(FindPassPresenter.TAG, "checkPhoneExist:" + result.getCode());
        if (holder.presenter.dialogRef.get() != null) {
            FindPassInputTelDialog findPassInputTelDialog;
            Resources res = holder.presenter.dialogRef.get().getLauncher().getContext().getResources();
            if (result.getCode() == 1490) { // 验证手机接口返回有数据
                findPassInputTelDialog = holder.presenter.dialogRef.get();
                // The code request is sent before the dismissal starts, so sending and the switch
                // to verification overlap.
                holder.presenter.getSendCodeTask().execute();
                findPassInputTelDialog.getLoadingHelper().dismiss(new FindPassGoToVerifyCallback(holder));
            } else {
                if (result.getCode() == 1491) {
                    result.setMessage(res.getString(
                            ResourceUtils.getStringId(holder.presenter.dialogRef.get().getLauncher().getContext(), "nox_error_tel_no_exist")));
                }
                findPassInputTelDialog = holder.presenter.dialogRef.get();
                findPassInputTelDialog.getLoadingHelper().showError(result.getMessage());
                findPassInputTelDialog.getLoadingHelper().stopLoading();
            }
        }
    }
}
