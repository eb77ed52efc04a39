/*
 * Coordinates auto-login. It holds the prompt weakly, the user manager looked up from the service
 * locator, and a DialogRefHolder used for delayed UI work. Each task is created lazily once and
 * then reused. Tasks and callbacks read the package-private fields to reach the prompt and the
 * manager.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.view.AutoLoginPrompt;

import java.lang.ref.WeakReference;

/**
 * 自动登录
 */
public class AutoLoginPresenter {

    static final String TAG = AutoLoginPresenter.class.getName();

    private BaseTask autoLoginTask;

    private BaseTask heartBeatTask;

    private BaseTask checkUserTask;

    /**
     * A weak reference, so callbacks must check get() for null before touching the prompt.
     */
    WeakReference<AutoLoginPrompt> promptRef;

    UserManager userContext ;

    DialogRefHolder uiHandler;

    public AutoLoginPresenter(AutoLoginPrompt prompt) {
        promptRef = new WeakReference<AutoLoginPrompt>(prompt);
        userContext = (UserManager) ServiceLocator.get("user_context");
        uiHandler = new DialogRefHolder<>(this);
    }

    /**
     * Repeated calls execute the same AutoLoginTask instance again.
     */
    public final void startAutoLogin() {
        if (autoLoginTask == null) {
            autoLoginTask = new AutoLoginTask(this);
        }
        autoLoginTask.execute();
    }

    /**
     * AutoLoginCheckUserCallback executes this task after a check returns code 0.
     */
    public final BaseTask getHeartBeatTask() {
        if (heartBeatTask == null) {
            heartBeatTask = new AutoLoginHeartBeatTask(this);
        }
        return heartBeatTask;
    }

    public final BaseTask getCheckUserTask() {
        if (checkUserTask == null) {
            checkUserTask = new AutoLoginCheckUserTask(this);
        }
        return checkUserTask;
    }
}
