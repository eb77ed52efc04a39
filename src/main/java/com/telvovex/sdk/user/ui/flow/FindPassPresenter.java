/*
 * Holds what the phone step's tasks share: a weak reference to the phone dialog and the user
 * manager looked up from the service locator. A new check task is made on each call, while the
 * send-code task is built once and reused.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.view.FindPassInputTelDialog;

import java.lang.ref.WeakReference;

/**
 * [找回密码] 手机号: the phone must be registered; then the code is sent to it.
 */
public class FindPassPresenter {
    static final String TAG = FindPassPresenter.class.getName();

    /**
     * A weak reference, so the presenter does not keep a closed dialog reachable; tasks read it
     * with get() each time.
     */
    final WeakReference<FindPassInputTelDialog> dialogRef;
    final UserManager userContext;
    private BaseTask sendCodeTask;

    public FindPassPresenter(FindPassInputTelDialog dialog) {
        dialogRef = new WeakReference<FindPassInputTelDialog>(dialog);
        userContext = (UserManager) ServiceLocator.get("user_context");
    }

    public final void checkPhone() {
        new FindPassCheckPhoneTask(this).execute();
    }

    public final BaseTask getSendCodeTask() {
        // Created on the first request; later calls return that same instance.
        if (sendCodeTask == null) {
            sendCodeTask = new FindPassSendCodeTask(this);
        }
        return sendCodeTask;
    }
}
