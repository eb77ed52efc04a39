package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.LoginDialog;

/**
 * A login that needs the account's info completed (100501): the complete-info guide is up, the
 * login dialog goes and the activity keeps the result for when the guide ends it.
 */
final class CompleteInfoDismissCallback extends PromptEndCallback {
    private SubmitLoginTask task;
    private ApiResult result;

    CompleteInfoDismissCallback(SubmitLoginTask task, ApiResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        LoginDialog loginDialog = task.presenter.dialogRef.get();
        // When the dialog is already gone, nothing is done and the result is not kept.
        if (loginDialog != null) {
            NoxActivity activity = loginDialog.getSession().getActivity();
            // The result is set before the dialog goes, so the activity holds it when the guide
            // ends it.
            activity.setCallback(result);
            FragmentNavigator.dismissDialog(activity, loginDialog);
        }
    }
}
