package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.user.UserManager;

import java.lang.ref.WeakReference;

/**
 * @cat 绑定手机控制器: runs the steps of the bind-telephone dialog against the user context.
 */
public final class BindTelController {

    static final String TAG = BindTelController.class.getName();

    /**
     * Held weakly so the controller does not keep a closed dialog alive; get() may return null.
     */
    final WeakReference<BindTelDialog> dialogRef;
    final UserManager userContext;
    private SendCodeTask codeTask;

    public BindTelController(BindTelDialog dialog) {
        this.dialogRef = new WeakReference<BindTelDialog>(dialog);
        // A null from the locator passes the cast and is kept; any other type throws here.
        this.userContext = (UserManager) ServiceLocator.get("user_context");
    }

    /**
     * Checks that the phone is not bound yet; the code is sent after that.
     */
    public final void requestCode() {
        new CheckPhoneExistTask(this).execute();
    }

    public final void submitBind() {
        new BindTelSubmitTask(this).execute();
    }

    final SendCodeTask getCodeTask() {
        // Built on first use and then reused, so every caller gets the same send-code task.
        if (codeTask == null) {
            codeTask = new SendCodeTask(this);
        }
        return codeTask;
    }
}
