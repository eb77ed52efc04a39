package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.user.ui.view.FindPassVerifyDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * The new password is set: back to the login dialog, filled with the phone and the new password.
 */
final class FindPassSubmitSuccessCallback extends PromptEndCallback {
    private FindPassSubmitTask holder;

    FindPassSubmitSuccessCallback(FindPassSubmitTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onDismiss() {
        FindPassVerifyDialog dialog = holder.presenter.dialogRef.get();
        if (dialog != null) {
            // A new entity, not the verify dialog's user, so only the phone (as the user name) and
            // the new password go back to the login.
            KSUserEntity user = new KSUserEntity();
            user.setUserName(dialog.getUser().getTelephone());
            user.setPassword(dialog.getUser().getPassword());
            dialog.getLauncher().backToLogin(user);
        }
    }
}
