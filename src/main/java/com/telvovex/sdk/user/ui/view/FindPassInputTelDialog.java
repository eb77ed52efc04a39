/*
 * newInstance wires the launcher, a loading helper from the launcher's context and a presenter
 * bound to this dialog. Next validates the trimmed phone and shows the hint when the check fails.
 * Otherwise it builds a new user holding the phone and starts the presenter's check. Listeners are
 * attached in the overridden blockTouchOutside, which onCreateView calls after finding the views.
 * The back key returns to login instead of only closing.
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
import com.telvovex.sdk.user.ui.flow.FindPassPresenter;
import com.nox.client.entity.KSUserEntity;

/**
 * [找回密码] 输入手机号: the phone of the account; a registered phone gets a code and the verify
 * dialog follows.
 */
public class FindPassInputTelDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    private FindPasswordLauncher launcher;
    private ContextHelper loadingHelper;
    private FindPassPresenter presenter;
    private KSUserEntity user;
    private EditText telInput;
    private Button nextButton;

    public static FindPassInputTelDialog newInstance(FindPasswordLauncher launcher) {
        FindPassInputTelDialog dialog = new FindPassInputTelDialog();
        dialog.launcher = launcher;
        dialog.loadingHelper = ContextHelper.getInstance(launcher.getContext());
        dialog.presenter = new FindPassPresenter(dialog);
        return dialog;
    }

    public final FindPasswordLauncher getLauncher() {
        return launcher;
    }

    public final ContextHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * The account whose password is found: its phone, once entered.
     */
    public final KSUserEntity getUser() {
        return user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_input_tel"), container, false);
        telInput = blockerView.findViewById(ResourceUtils.getId(context, "et_tel"));
        nextButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_next"));
        blockTouchOutside();
        return blockerView;
    }

    /**
     * Called from onCreateView after nextButton is found; before that point the button field would
     * still be null.
     */
    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();
        getDialog().setOnKeyListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        WebUtils.hideSoftInput(blockerView);
        String tel = telInput.getText().toString().trim();
        // A non-null hint means the phone failed the check, and it is shown as the error.
        String hint = ResourceUtils.checkPhone(context, tel);
        if (hint != null) {
            loadingHelper.showError(hint);
        } else if (loadingHelper.isReady()) {
            loadingHelper.showLoading();
            // A new entity on each attempt, so the presenter's tasks never see an earlier
            // attempt's user.
            user = new KSUserEntity();
            user.setTelephone(tel);
            presenter.checkPhone();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down event acts, so one back press triggers a single return.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Passes no account, so the login dialog is not filled from this step.
            launcher.backToLogin(null);
            // Returning true consumes the key, so the dialog's default back handling does not also
            // run.
            return true;
        }
        return false;
    }
}
