package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.share.ui.widget.prompt.PromptEndCallback;
import com.telvovex.sdk.user.ui.view.FindPassInputTelDialog;

/**
 * The code is on its way: the verify dialog takes the phone dialog's place.
 */
final class FindPassGoToVerifyCallback extends PromptEndCallback {
    private FindPassCheckPhoneTask holder;

    FindPassGoToVerifyCallback(FindPassCheckPhoneTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onDismiss() {
        // The dialog is held weakly. If it is gone by the time the prompt ends, the verify dialog
        // is not shown.
        FindPassInputTelDialog dialog = holder.presenter.dialogRef.get();
        if (dialog != null) {
            dialog.getLauncher().showVerify(dialog, dialog.getUser());
        }
    }
}
