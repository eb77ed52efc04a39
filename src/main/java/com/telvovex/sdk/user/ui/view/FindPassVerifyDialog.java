/*
 * Collects the verification code and new password in the find-password flow. newInstance wires in
 * the launcher, a ContextHelper taken from the launcher's context for errors and loading, and a
 * presenter built on this dialog. setUser must supply the account before the finish button is
 * pressed. A valid entry is written into that account and handed to presenter.submit, while the
 * back key returns to login.
 */
package com.telvovex.sdk.user.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.user.ui.controller.FindPasswordLauncher;
import com.telvovex.sdk.user.ui.flow.FindPassVerifyPresenter;
import com.nox.client.entity.KSUserEntity;

/**
 * [找回密码] 验证并设置新密码: the code sent to the phone and the new password.
 */
public class FindPassVerifyDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    private FindPasswordLauncher launcher;
    private ContextHelper loadingHelper;
    private FindPassVerifyPresenter presenter;
    private KSUserEntity user;
    private EditText codeInput;
    private EditText passwordInput;
    private Button finishButton;

    public static FindPassVerifyDialog newInstance(FindPasswordLauncher launcher) {
        FindPassVerifyDialog dialog = new FindPassVerifyDialog();
        dialog.launcher = launcher;
        dialog.loadingHelper = ContextHelper.getInstance(launcher.getContext());
        dialog.presenter = new FindPassVerifyPresenter(dialog);
        return dialog;
    }

    public final FindPasswordLauncher getLauncher() {
        return launcher;
    }

    public final ContextHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * The account: its phone, and the code and new password once entered.
     */
    public final KSUserEntity getUser() {
        return user;
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_verify_setpass"), container, false);
        codeInput = blockerView.findViewById(ResourceUtils.getId(context, "et_code"));
        passwordInput = blockerView.findViewById(ResourceUtils.getId(context, "et_pass"));
        finishButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_finish"));
        // Runs after the three views are found, because blockTouchOutside registers the click
        // listener on finishButton; called earlier it would meet a null button.
        blockTouchOutside();
        return blockerView;
    }

    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();
        getDialog().setOnKeyListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        WebUtils.hideSoftInput(blockerView);
        // The code is trimmed but the password is taken exactly as typed, so surrounding spaces
        // count toward it.
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Checks run code first, then password, and only the first failing hint is shown; an empty
        // code with an empty password reports just the code hint.
        String hint = ResourceUtils.checkCode(context, code);
        if (hint == null) {
            hint = ResourceUtils.checkPassword(context, password);
        }
        if (hint != null) {
            loadingHelper.showError(hint);
        } else if (loadingHelper.isReady()) {
            loadingHelper.showLoading();
            // Writes into the entity given by setUser, so setUser must have run with a non-null
            // account before this point.
            user.setDynamicCode(code);
            user.setPassword(password);
            presenter.submit();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down half of a back press returns to login and is consumed, so one press
        // acts once; every other key falls through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            launcher.backToLogin(null);
            return true;
        }
        return false;
    }
}
