/*
 * Handles the phone-existence check that comes before registration in RegisterPresenter's flow.
 * Code 1491 means no record exists: the loading prompt is dismissed after a delay and the
 * presenter's submit task registers the account. Code 1490 swaps in a localized "phone exists"
 * message. That code and every other one show the error and stop loading.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.RegisterDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class CheckPhoneCallback implements ConfigCallback<KSUserEntity> {

    private CheckPhoneTask holder;
    
   CheckPhoneCallback(CheckPhoneTask holder) {
       this.holder = holder;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(RegisterPresenter.TAG, "checkPhoneExist:" + result.getCode());
        // Nothing runs once the register dialog has been collected. The Resources lookup on the
        // next line also needs the dialog's controller context.
        if (holder.presenter.dialogRef.get() != null) {
            RegisterDialog registerDialog;
            Resources res = holder.presenter.dialogRef.get().getRegisterController().getContext().getResources();
            if (result.getCode() == 1491) { // 验证手机接口返回无数据
                registerDialog = holder.presenter.dialogRef.get();
                registerDialog.getLoadingHelper().loadPrompt.delayDismiss();
                // 注册账号
                holder.presenter.getSubmitTask().execute();
            } else {
                if (result.getCode() == 1490) {
                    // The message is overwritten on the result itself, so showError below reads
                    // the localized text.
                    result.setMessage(res.getString(ResourceUtils.getStringId(holder.presenter.dialogRef.get().getRegisterController().getContext(), "nox_error_tel_exist")));
                }
                registerDialog = holder.presenter.dialogRef.get();
                registerDialog.getLoadingHelper().showError(result.getMessage());
                registerDialog.getLoadingHelper().stopLoading();
            }
        }
    }
}
