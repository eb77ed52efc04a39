/*
 * Shows, reopens and dismisses one LoginDialog for a NoxActivity. create pairs the activity with a
 * dialog built for this controller. The three show methods look up a fragment tagged with the
 * dialog's class name. If a LoginDialog is found, they pop the back stack up to and including the
 * entry named after LoginDialog; if none is found, they show the controller's own dialog through
 * FragmentNavigator.
 */
package com.telvovex.sdk.user.ui.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.Log;

import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * 操作登录页面，统一控制登录页面的UI交互行为
 *
 */
public class LoginController {
    /**
     * The tag is the class's full name and is used for every log line here.
     */
    private static final String TAG = LoginController.class
            .getName();

    private NoxActivity activity; //当前管理用户登录相关的界面的
    private LoginDialog dialog; //登录的对话框

    public static LoginController create(NoxActivity activity) {
        Logger.info(TAG, "loginController new Instance ");


        LoginController controller = new LoginController();
        controller.activity = activity;
        controller.dialog = LoginDialog.newInstance(controller);

        return controller;
    }

    /**
     * Works as a toggle: an existing LoginDialog is popped, otherwise the dialog is shown. An
     * IllegalStateException from the pop is logged and not rethrown.
     */
    public final void showOrDismissLogin() {
        // The lookup uses the runtime class name of the controller's dialog, while the pop uses
        // LoginDialog's name. The two match as long as the dialog is exactly a LoginDialog.
        Fragment findFragment = activity.getFragmentManager().findFragmentByTag(dialog.getClass().getName());
        if (findFragment != null && findFragment instanceof LoginDialog) {
            Logger.debug(TAG, "onShowLogin popStack!");
            try {
                activity.getFragmentManager().popBackStackImmediate(LoginDialog.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                Logger.debug(TAG, e.getMessage());
            }
        } else {
            Logger.debug(TAG, "onShowLogin new!");
            FragmentNavigator.showDialog(activity, dialog);
        }
    }

    /**
     * The user goes into whichever dialog is affected: the found fragment's model before popping,
     * or this controller's dialog model before showing. The first line logs the current call stack
     * at error level on every call.
     */
    public final void showLoginWithEntity(KSUserEntity userEntity) {
        Log.e(TAG,  "onshowLogin---entity--->" + Log.getStackTraceString(new Throwable()));
        Fragment findFragment = activity.getFragmentManager().findFragmentByTag(dialog.getClass().getName());
        if (findFragment != null && findFragment instanceof LoginDialog) {
            Logger.debug(TAG, "onShowLogin popStack!");
            ((LoginDialog) findFragment).getLoginModel().setUser(userEntity);
            try {
                activity.getFragmentManager().popBackStackImmediate(LoginDialog.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                Logger.debug(TAG, e.getMessage());
            }
        } else {
            Logger.debug(TAG, "onShowLogin new!");
            dialog.getLoginModel().setUser(userEntity);
            FragmentNavigator.showDialog(activity, dialog);
        }
    }

    /**
     * Marks the found dialog as a first start before popping it. If no LoginDialog is found, it
     * shows the controller's dialog, as showOrDismissLogin does. A failed pop prints its stack
     * trace instead of going through Logger.
     */
    public final void dismissLoginWithFlag() {
        Fragment findFragment = activity.getFragmentManager().findFragmentByTag(dialog.getClass().getName());
        if (findFragment != null && findFragment instanceof LoginDialog) {
            Logger.debug(TAG, "onShowLogin popStack!");
            ((LoginDialog) findFragment).markFirstStart(true);
            try {
                activity.getFragmentManager().popBackStackImmediate(LoginDialog.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG, "onShowLogin new!");
            FragmentNavigator.showDialog(activity, dialog);
        }
    }

    public final void finish() {
        activity.finish();
    }

    public final NoxActivity getActivity() {
        return activity;
    }


}
