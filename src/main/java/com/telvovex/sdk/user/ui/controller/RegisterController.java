package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.user.ui.view.RegisterDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * 注册页面控制: the register dialog of an activity, opened over the login dialog, which it goes
 * back to.
 */
public final class RegisterController {

    private static RegisterController instance;
    private NoxActivity activity;

    /**
     * One controller per activity: a dialog rebuilt in the same activity finds the same one.
     */
    public static synchronized RegisterController getInstance(NoxActivity activity) {
        // Activities are compared by identity: a new activity, even of the same class, gets a new
        // controller.
        if (instance == null || instance.activity != activity) {
            instance = new RegisterController();
            instance.activity = activity;
        }
        return instance;
    }

    public final NoxActivity getContext() {
        return activity;
    }

    /**
     * Shows the register dialog in place of the login dialog.
     */
    public final void launch(LoginDialog loginDialog) {
        FragmentNavigator.replaceDialog(activity, loginDialog, RegisterDialog.newInstance(this));
    }

    /**
     * Back to the login dialog.
     */
    public final void goBack() {
        // Unlike backToLogin, no account is filled in.
        FragmentNavigator.goBack(activity);
    }

    /**
     * Back to the login dialog, filled with the registered account: its name, else its phone, and
     * its password.
     */
    public final void backToLogin(KSUserEntity user) {
        // The new entity carries only a name and the password, so nothing else of the registered
        // user reaches the login dialog.
        KSUserEntity account = new KSUserEntity();
        // An account with no user name logs in with its phone; with neither, the name stays null.
        account.setUserName(user.getUserName() != null ? user.getUserName() : user.getTelephone());
        account.setPassword(user.getPassword());
        LoginController.create(activity).showLoginWithEntity(account);
    }
}
