package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

import java.lang.ref.WeakReference;

/**
 * [注册] 注册流程: a phone registration first checks that the phone is new; the submit task then
 * registers the account of the register model.
 */
public class RegisterPresenter {
    static final String TAG = RegisterPresenter.class.getName();

    final WeakReference<RegisterDialog> dialogRef;
    final UserManager registerService;
    private BaseTask submitTask;

    public RegisterPresenter(RegisterDialog dialog) {
        dialogRef = new WeakReference<RegisterDialog>(dialog);
        registerService = (UserManager) ServiceLocator.get("user_context");
    }

    public final void registerByTel() {
        // A phone registration starts with the phone check, not the submit; the submit task comes
        // after it.
        new CheckPhoneTask(this).execute();
    }

    public final BaseTask getSubmitTask() {
        // Built on first use and then reused, so the same submit task runs every time it is asked
        // for.
        if (submitTask == null) {
            submitTask = new SubmitRegisterTask(this);
        }
        return submitTask;
    }
}
