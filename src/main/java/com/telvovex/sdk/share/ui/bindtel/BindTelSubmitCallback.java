/*
 * Handles the server's reply to a bind-phone submit. While the controller's dialog still exists,
 * status 0 stores the returned user in the dialog model and shows a localized success tip; that
 * tip's listener is given both the task and the result. Any other status shows the server message
 * and stops the loading indicator. The dialog is fetched again through the controller's weak
 * reference at each step, so a dialog that is already gone means the reply is only logged.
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
 * @cat 提交绑定手机任务回调
 */
final class BindTelSubmitCallback implements ConfigCallback<KSUserEntity> {

    /**
     * @cat 绑定手机任务
     */
    private BindTelSubmitTask task;

    /**
     * 构造函数
     *
     * @param task 绑定手机任务
     */
    BindTelSubmitCallback(BindTelSubmitTask task) {
        // The task gives this callback its controller, and through that the dialog reference.
        this.task = task;
    }

    /**
     * 回调
     *
     * @param result 提交绑定手机结果
     */
    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        Logger.log(BindTelController.TAG, "submitBindTel status:" + result.getStatus());
        // The dialog is held weakly, so it may be cleared before the reply arrives; in that case
        // nothing is shown.
        if (task.controller.dialogRef.get() != null) {
            if (result.getStatus() == 0) {  // 提交绑定手机和验证成功
                BindTelDialog dialog = task.controller.dialogRef.get();
                Resources resources = dialog.getPanel().getContext().getResources();
                // The server's entity replaces the user that the dialog's finish click built from
                // the typed phone number and code.
                dialog.getModel().setUser(result.getData());
                dialog.getTipView().showSuccess(resources.getString(ResourceUtils.getStringId(dialog.getPanel().getContext(), "nox_msg_bind_success")), new BindTelSuccessListener(task, result));
            } else {                // 提交绑定手机和验证失败
                task.controller.dialogRef.get().getTipView().showError(result.getMessage());
                // Loading is stopped only here on failure; on success the tip's success display
                // and its listener take over.
                task.controller.dialogRef.get().getTipView().stopLoading();
            }
        }
    }

}
