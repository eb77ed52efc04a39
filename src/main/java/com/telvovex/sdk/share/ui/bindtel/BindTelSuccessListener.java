/*
 * Runs when the bind-success prompt ends and hands the bind result to the dialog, if the dialog
 * still exists.
 */
package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;

/**
 * @cat 绑定成功提示结束: the dialog closes with the bind result.
 */
final class BindTelSuccessListener extends PromptEndCallback {

    private BindTelSubmitTask task;
    private ApiResult result;

    BindTelSuccessListener(BindTelSubmitTask task, ApiResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        // The controller holds the dialog weakly. If the dialog has already been collected, the
        // result is dropped.
        BindTelDialog dialog = task.controller.dialogRef.get();
        if (dialog != null) {
            // The result is stored before onDismissSuccess runs, so the dismissal sees it.
            dialog.setResult(result);
            dialog.onDismissSuccess();
        }
    }
}
