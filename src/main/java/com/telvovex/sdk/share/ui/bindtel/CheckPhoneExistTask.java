/*
 * Asks the user context whether the telephone in the dialog's model is already bound, and passes
 * the answer to a CheckPhoneExistCallback built around this task.
 */
package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 校验手机号是否存在任务
 */
final class CheckPhoneExistTask extends BaseTask<KSUserEntity> {

    final BindTelController controller;

    CheckPhoneExistTask(BindTelController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        KSUserEntity user = controller.dialogRef.get().getModel().getUser();
        // This check runs first; the code is sent only after it, as BindTelController.requestCode
        // describes.
        controller.userContext.createCheckPhoneBinding(user, new CheckPhoneExistCallback(this));
    }
}
