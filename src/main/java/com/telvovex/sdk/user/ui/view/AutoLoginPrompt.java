/*
 * The controller is injected by newInstance, and the prompt cannot be cancelled by back or an
 * outside tap. The user model must hold a user before the view is built, since its name is shown.
 * The presenter is created and started only the first time onStart runs, so a later restart does
 * not log in again. A click on switch marks the prompt cancelled and reports failure to the
 * controller.
 */
package com.telvovex.sdk.user.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.BaseDialog;
import com.telvovex.sdk.user.ui.controller.AutoLoginController;
import com.telvovex.sdk.user.ui.flow.AutoLoginPresenter;
import com.telvovex.sdk.user.ui.model.LoginModel;

/**
 * 自动登录提示: shows the saved account while it logs in; "switch account" cancels the auto login
 * and opens the login dialog.
 */
public class AutoLoginPrompt extends BaseDialog implements View.OnClickListener {

    private AutoLoginController controller;
    private LoginModel userModel = new LoginModel();
    private AutoLoginPresenter presenter;
    /**
     * Set only by the switch click and read through isCancelled; nothing here resets it.
     */
    private boolean cancelled;

    public static AutoLoginPrompt newInstance(AutoLoginController controller) {
        AutoLoginPrompt prompt = new AutoLoginPrompt();
        prompt.controller = controller;
        // Not cancelable, so back or a tap outside does not dismiss it.
        prompt.setCancelable(false);
        return prompt;
    }

    public final AutoLoginController getController() {
        return controller;
    }

    public final LoginModel getUserModel() {
        return userModel;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The name label reads userModel.getUser(), so the user must be set on the model before
        // the view is created.
        View rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_auto_login"), container, false);
        ((TextView) rootView.findViewById(ResourceUtils.getId(context, "tv_login_name"))).setText(userModel.getUser().getUserName());
        rootView.findViewById(ResourceUtils.getId(context, "tv_switch")).setOnClickListener(this);
        return rootView;
    }

    /**
     * The auto login starts once, when the prompt is first shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (presenter == null) {
            presenter = new AutoLoginPresenter(this);
            presenter.startAutoLogin();
        }
    }

    @Override
    public void onClick(View view) {
        // Set first, so isCancelled already returns true while the controller handles the failure.
        cancelled = true;
        controller.onAutoLoginFailed();
    }
}
