package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.controller.BindTelGuideController;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * The guest is logged in: the user check starts and the guide shows the guest's account and
 * password in place of the login dialog. For 100501 the complete-info guide is up already, so the
 * login dialog just goes, leaving the result for the activity.
 */
final class NoxLoginContinueCallback extends PromptEndCallback {
    private NoxLoginTask holder;
    private ApiResult<KSUserEntity> result;

    NoxLoginContinueCallback(NoxLoginTask holder, ApiResult<KSUserEntity> result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void onDismiss() {
        LoginDialog loginDialog = holder.presenter.dialogRef.get();
        // The prompt can end after the login dialog is gone; then nothing more happens.
        if (loginDialog == null) {
            return;
        }
        NoxActivity activity = loginDialog.getSession().getActivity();
        // Only code 0 runs the user check and the guide. Every other code, 100501 among them, goes
        // to the activity, and the login dialog is dismissed.
        if (result.getCode() == 0) {
            // The user check starts first; the guide then gets the guest user and the whole
            // result.
            holder.presenter.getCheckUserTask().execute();
            BindTelGuideController.create(activity).showFastPlayAlert(loginDialog, loginDialog.getLoginModel().getUser(), result);
        } else {
            activity.setCallback(result);
            FragmentNavigator.dismissDialog(activity, loginDialog);
        }
    }
}
