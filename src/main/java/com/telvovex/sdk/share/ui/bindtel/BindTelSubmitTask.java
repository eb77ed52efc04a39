/*
 * Sends the bind-telephone request for the user held in the dialog's model, and gives the result
 * to a BindTelSubmitCallback built around this task.
 */
package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 提交绑定手机任务
 */
final class BindTelSubmitTask extends BaseTask<KSUserEntity> {

    /**
     * Kept so the callback can reach the dialog and user context through the task.
     */
    final BindTelController controller;

    BindTelSubmitTask(BindTelController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        KSUserEntity user = controller.dialogRef.get().getModel().getUser();
        controller.userContext.bindTelephone(user, new BindTelSubmitCallback(this));
    }
}
