/*
 * Decides from the phone-check reply whether the bind flow may go on to ask for a verification
 * code. Status 1491 dismisses the loading prompt after a delay and starts the controller's code
 * task. Every other status shows an error and stops loading. The dialog is looked up again through
 * the controller's weak reference on each use, and a missing dialog makes the reply a no-op beyond
 * logging.
 */
package com.telvovex.sdk.share.ui.bindtel;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 校验手机号是否存在任务回调
 */
final class CheckPhoneExistCallback implements ConfigCallback<KSUserEntity> {

    /**
     * @cat 校验手机号是否存在任务
     */
    private CheckPhoneExistTask owner;

    /**
     * 构造函数
     *
     * @param task 校验手机号是否存在任务
     */
    CheckPhoneExistCallback(CheckPhoneExistTask task) {
        owner = task;
    }

    /**
     * 回调
     *
     * @param result 校验手机号是否存在结果
     */
    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        Logger.log(BindTelController.TAG, "checkPhoneExist:" + result.getStatus());
        if (owner.controller.dialogRef.get() != null) {
            Resources resources = owner.controller.dialogRef.get().getPanel().getContext().getResources();
            if (result.getStatus() == 1491) {
                // 校验通过,继续下一步
                owner.controller.dialogRef.get().getTipView().loadPrompt.delayDismiss();
                owner.controller.getCodeTask().start();
            } else {
                // Only for status 1490 is the server message replaced by the localized resource
                // string; any other failure shows the server's own message.
                if (result.getStatus() == 1490) {
                    result.setMessage(resources.getString(ResourceUtils.getStringId(owner.controller.dialogRef.get().getPanel().getContext(), "nox_error_tel_binded")));
                }
                BindTelDialog dialog = owner.controller.dialogRef.get();
                dialog.getTipView().showError(result.getMessage());
                dialog.getTipView().stopLoading();
            }
        }
    }

}
