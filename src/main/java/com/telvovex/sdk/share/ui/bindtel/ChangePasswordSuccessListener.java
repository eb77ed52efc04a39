/*
 * Runs when the password-change success prompt ends and closes the dialog, if it is still
 * reachable.
 */
package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.share.ui.view.ModifyPassDialog;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;

/**
 * @cat 修改密码成功提示结束: the dialog closes.
 */
final class ChangePasswordSuccessListener extends PromptEndCallback {

    private ChangePasswordTask task;

    ChangePasswordSuccessListener(ChangePasswordTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss() {
        // Null once the dialog has been collected; nothing is closed then.
        ModifyPassDialog dialog = task.controller.dialogRef.get();
        if (dialog != null) {
            dialog.close();
        }
    }
}
