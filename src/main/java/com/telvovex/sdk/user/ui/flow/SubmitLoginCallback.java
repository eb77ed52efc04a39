/*
 * Sends the outcome of an account login back to the login dialog, which must first be read from
 * the presenter's weak reference. Success picks its message based on whether the returned user has
 * a phone number. It then gives SubmitLoginSuccessCallback to the success prompt. Code 100501
 * notifies the result handler and dismisses loading into CompleteInfoDismissCallback.
 */
package com.telvovex.sdk.user.ui.flow;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * Routes the login result: 0 shows success, 100501 hands over to the complete-info guide,
 * any other code shows the error.
 */
final class SubmitLoginCallback implements ConfigCallback<KSUserEntity> {
    
    private SubmitLoginTask task;

    SubmitLoginCallback(SubmitLoginTask task) {
       this.task = task;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(LoginPresenter.TAG, "submitLogin status:" + result.getCode());
        if (task.presenter.dialogRef.get() != null) {
            LoginDialog loginDialog;
            Resources res;
            String msg;
            if (result.getCode() == 0) {
                loginDialog = task.presenter.dialogRef.get();
                // Resources come from the host context, while string ids are resolved against the
                // session's activity.
                res = loginDialog.getHostContext().getResources();
                msg = res.getString(ResourceUtils.getStringId(loginDialog.getSession().getActivity(), "nox_msg_login_success"));
                // Example: a returned user with no telephone gets the nox_msg_login_success_guide
                // text instead of the plain success text.
                if (!ShareUiUtils.hasTelephone(result.getData())) {
                    msg = res.getString(ResourceUtils.getStringId(loginDialog.getSession().getActivity(), "nox_msg_login_success_guide"));
                }
                loginDialog.getLoadingHelper().showSuccess(msg, new SubmitLoginSuccessCallback(task, result));
            } else if (result.getCode() == 100501) {
                loginDialog = task.presenter.dialogRef.get();
                // The listener is told about 100501 before the loading view is dismissed and the
                // login dialog closes.
                loginDialog.getLoginResultHandler().handleLoginResult(result);
                // This get() returns the same dialog, since the local above still holds it
                // strongly.
                loginDialog = task.presenter.dialogRef.get();
                // Both follow-up callbacks get the task and the result, so they act on this same
                // login outcome once the UI transition ends.
                loginDialog.getLoadingHelper().dismiss(new CompleteInfoDismissCallback(task, result));
            } else {
                loginDialog = task.presenter.dialogRef.get();
                loginDialog.getLoadingHelper().showError(result.getMessage());
                loginDialog.getLoadingHelper().stopLoading();
            }
        }
    }
}
