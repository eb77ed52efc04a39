package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.common.ui.task.LoadTask;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * 账号登陆
 */
public class LoginPresenter {

    public static final String TAG = LoginPresenter.class.getName();

    private LoadTask localLoadTask;

    private BaseTask remoteLoadTask;

    private BaseTask submitLoginTask;
    
    private BaseTask createGuestTask;

    private BaseTask noxLoginTask;
    
    private BaseTask checkUserTask;

    private BaseTask heartBeatTask;
    
    WeakReference<LoginDialog> dialogRef;

    UserManager userContext;

    public LoginPresenter(LoginDialog dialog) {
        dialogRef = new WeakReference<LoginDialog>(dialog);
        userContext = (UserManager) ServiceLocator.get("user_context");
        // The created holder is not stored.
        new DialogRefHolder<>(this);
    }

    /**
     * 执行账号加载任务
     */
    public final void load() {
        Logger.info(TAG, "runLoad");
        if (localLoadTask == null) {
            localLoadTask = new LocalLoadTask(this);
        }
        // The local load runs first, then the remote load runs through QueryLocalUsersTask.
        localLoadTask.execute();
        if (remoteLoadTask == null) {
            // QueryLocalUsersTask is used as the remote task; its result is handled by
            // QueryLocalUsersCallback.
            remoteLoadTask = new QueryLocalUsersTask(this);
        }
        remoteLoadTask.execute();
    }

    /**
     * 执行登录
     */
    public final void submitLogin() {
        if (submitLoginTask == null) {
            submitLoginTask = new SubmitLoginTask(this);
        }
        submitLoginTask.execute();
    }

    /**
     * 获取心跳包
     */
    public final BaseTask getHeartBeatTask() {
        if (heartBeatTask == null) {
            heartBeatTask = new LoginHeartBeatTask(this);
        }
        return heartBeatTask;
    }

    /**
     * 获取用户信息
     */
    public final BaseTask getCheckUserTask() {
        if (checkUserTask == null) {
            checkUserTask = new LoginCheckUserTask(this);
        }
        return checkUserTask;
    }

    /**
     * 游客登陆(创建游客帐号)
     */
    public final void createGuest() {
        if (createGuestTask == null) {
            // CreateGuestTask creates the guest; on success CreateGuestCallback chains
            // getNoxLoginTask().
            createGuestTask = new CreateGuestTask(this);
        }
        createGuestTask.execute();
    }

    /**
     * Nox 登录任务
     */
    public final BaseTask getNoxLoginTask() {
        if (noxLoginTask == null) {
            // The NoxLoginTask instance is shared by the guest flow and any other caller.
            noxLoginTask = new NoxLoginTask(this);
        }
        return noxLoginTask;
    }
}
