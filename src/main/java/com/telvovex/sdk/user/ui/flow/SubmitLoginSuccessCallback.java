/*
 * Prompt-end hook for a successful login. The presenter's user check task runs first, then the
 * activity records the login result and finishes.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.LoginDialog;

/**
 * After the login success prompt: the user check starts, and the activity ends with the login
 * result.
 */
final class SubmitLoginSuccessCallback extends PromptEndCallback {
    private SubmitLoginTask task;
    private ApiResult result;

    SubmitLoginSuccessCallback(SubmitLoginTask task, ApiResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        LoginDialog loginDialog = task.presenter.dialogRef.get();
        if (loginDialog != null) {
            // Started before the activity finishes, so the check is under way when the login
            // screen ends.
            task.presenter.getCheckUserTask().execute();
            NoxActivity activity = loginDialog.getSession().getActivity();
            // Set before finish() so the activity already holds the result when it ends.
            activity.setCallback(result);
            activity.finish();
        }
    }
}
