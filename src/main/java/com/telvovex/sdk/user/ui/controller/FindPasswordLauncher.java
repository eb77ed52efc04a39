package com.telvovex.sdk.user.ui.controller;

import android.app.DialogFragment;

import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.FindPassInputTelDialog;
import com.telvovex.sdk.user.ui.view.FindPassVerifyDialog;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * 找回密码页面控制: the phone dialog opened over the login dialog, then the dialog that verifies the
 * code and sets the new password, then back to the login dialog.
 */
public final class FindPasswordLauncher {

    /**
     * Holds the activity of the last caller until another activity asks.
     */
    private static FindPasswordLauncher instance;
    private NoxActivity activity;

    /**
     * One launcher per activity: a dialog rebuilt in the same activity finds the same one.
     */
    public static synchronized FindPasswordLauncher getInstance(NoxActivity activity) {
        // Activities are compared by identity: a new activity, even of the same class, gets a new
        // launcher.
        if (instance == null || instance.activity != activity) {
            instance = new FindPasswordLauncher();
            instance.activity = activity;
        }
        return instance;
    }

    public final NoxActivity getContext() {
        return activity;
    }

    public final void launch(LoginDialog loginDialog) {
        // The phone dialog takes the login dialog's place.
        FragmentNavigator.replaceDialog(activity, loginDialog, FindPassInputTelDialog.newInstance(this));
    }

    /**
     * The code was sent to the user's phone: the verify dialog takes the phone dialog's place.
     */
    public final void showVerify(DialogFragment telDialog, KSUserEntity user) {
        FindPassVerifyDialog verifyDialog = FindPassVerifyDialog.newInstance(this);
        // The user is set before the verify dialog is shown, so it has the phone the code went to.
        verifyDialog.setUser(user);
        FragmentNavigator.replaceDialog(activity, telDialog, verifyDialog);
    }

    /**
     * Back to the login dialog, filled with the given account (none when the user gave up).
     */
    public final void backToLogin(KSUserEntity user) {
        LoginController.create(activity).showLoginWithEntity(user);
    }
}
