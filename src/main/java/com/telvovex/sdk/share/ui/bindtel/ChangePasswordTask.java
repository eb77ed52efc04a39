/*
 * Sends the password change for the dialog's user, and gives the result to a
 * ChangePasswordCallback built around this task.
 */
package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 提交修改密码任务
 */
final class ChangePasswordTask extends BaseTask<KSUserEntity> {

    final ChangePasswordController controller;

    ChangePasswordTask(ChangePasswordController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        // By this time, ModifyPassDialog has replaced its user with an entity holding only the uid
        // and the old and new passwords.
        KSUserEntity user = controller.dialogRef.get().getUser();
        controller.userContext.editPassword(user, new ChangePasswordCallback(this));
    }
}
