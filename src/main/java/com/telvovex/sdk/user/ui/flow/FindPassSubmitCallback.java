/*
 * Handles the result of submitting a new password from the verify dialog. Code 0 shows a localized
 * success message, with FindPassSubmitSuccessCallback to run after it. Any other code shows the
 * server message and stops loading. If the dialog has been collected, the result is only logged.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.ui.view.FindPassVerifyDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class FindPassSubmitCallback implements ConfigCallback<KSUserEntity> {
  
    private FindPassSubmitTask holder;
    
    FindPassSubmitCallback(FindPassSubmitTask holder) {
        this.holder = holder;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(FindPassVerifyPresenter.TAG, "submitFindPswd status:" + result.getCode());
        if (holder.presenter.dialogRef.get() != null) {
            FindPassVerifyDialog verifyDialog;
            if (result.getCode() == 0) {
                verifyDialog = holder.presenter.dialogRef.get();
                Resources res = verifyDialog.getLauncher().getContext().getResources();
                // The success callback receives the task rather than the dialog, so it can still
                // reach the presenter after the prompt.
                verifyDialog.getLoadingHelper().showSuccess(
                        res.getString(ResourceUtils.getStringId(verifyDialog.getLauncher().getContext(), "nox_msg_find_pass_success")),
                        new FindPassSubmitSuccessCallback(holder));
            } else {
                verifyDialog = holder.presenter.dialogRef.get();
                verifyDialog.getLoadingHelper().showError(result.getMessage());
                verifyDialog.getLoadingHelper().stopLoading();
            }
        }
    }
}
