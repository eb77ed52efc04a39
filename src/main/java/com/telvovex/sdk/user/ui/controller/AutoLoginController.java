package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.AutoLoginPrompt;
import com.nox.client.entity.KSUserEntity;

/**
 * 自动登录控制: the prompt that logs the saved account in; when that fails or the user switches
 * account, the login dialog takes its place.
 */
public final class AutoLoginController {

    private NoxActivity activity;
    private AutoLoginPrompt prompt;

    public static AutoLoginController create(NoxActivity activity) {
        AutoLoginController controller = new AutoLoginController();
        controller.activity = activity;
        // One prompt per controller, built with the controller so it can report back.
        controller.prompt = AutoLoginPrompt.newInstance(controller);
        return controller;
    }

    public final NoxActivity getActivity() {
        return activity;
    }

    /**
     * Shows the prompt for the saved user; it starts the auto login once shown.
     */
    public final void login(KSUserEntity user) {
        // The user is set on the prompt's model before it is shown, as the prompt starts the auto
        // login once shown.
        prompt.getUserModel().setUser(user);
        FragmentNavigator.showDialog(activity, prompt);
    }

    public final void onAutoLoginFailed() {
        FragmentNavigator.dismissDialog(activity, prompt);
        // The prompt goes first; the login dialog is then filled with the user the prompt had.
        LoginController.create(activity).showLoginWithEntity(prompt.getUserModel().getUser());
    }
}
