/*
 * Links the verify dialog to the user manager looked up from the service locator. Each submit
 * builds a fresh submit task, which reads the dialog through the weak reference.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.view.FindPassVerifyDialog;

import java.lang.ref.WeakReference;

/**
 * [找回密码] 验证: sets the new password with the code sent to the phone.
 */
public class FindPassVerifyPresenter {
    static final String TAG = FindPassVerifyPresenter.class.getName();

    /**
     * Weak, so the presenter does not keep a closed verify dialog reachable.
     */
    final WeakReference<FindPassVerifyDialog> dialogRef;
    final UserManager userContext;

    public FindPassVerifyPresenter(FindPassVerifyDialog dialog) {
        dialogRef = new WeakReference<FindPassVerifyDialog>(dialog);
        userContext = (UserManager) ServiceLocator.get("user_context");
    }

    public final void submit() {
        new FindPassSubmitTask(this).execute();
    }
}
