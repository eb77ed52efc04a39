/*
 * Reacts to the reply of a change-password submit for the dialog held weakly by the task's
 * controller. Status 0 shows a localized success tip whose listener is built from the task. Any
 * other status shows the server's message and stops loading. Unlike the bind-phone callback,
 * success leaves the dialog model untouched, and a cleared dialog reference means nothing happens
 * on screen.
 */
package com.telvovex.sdk.share.ui.bindtel;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.ui.view.ModifyPassDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 提交修改密码任务回调
 */
final class ChangePasswordCallback implements ConfigCallback<KSUserEntity> {

    /**
     * @cat 提交修改密码任务
     */
    private ChangePasswordTask task;

    /**
     * 构造函数
     *
     * @param task 提交修改密码任务
     */
    ChangePasswordCallback(ChangePasswordTask task) {
        this.task = task;
    }

    /**
     * 回调
     *
     * @param result 提交修改密码结果
     */
    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        Logger.log(ChangePasswordController.TAG, "submitChangePswd status:" + result.getStatus());
        // Nothing is shown if the dialog was released before the reply arrived; only the log line
        // records the status.
        if (task.controller.dialogRef.get() != null) {
            if (result.getStatus() == 0) {     // 提交修改密码成功
                ModifyPassDialog dialog = task.controller.dialogRef.get();
                Resources resources = dialog.getPanel().getContext().getResources();
                dialog.getTipView().showSuccess(resources.getString(ResourceUtils.getStringId(dialog.getPanel().getContext(), "nox_msg_modify_pass_success")), new ChangePasswordSuccessListener(task));
            } else {                          // 提交修改密码失败
                task.controller.dialogRef.get().getTipView().showError(result.getMessage());
                task.controller.dialogRef.get().getTipView().stopLoading();
            }
        }
    }

}
