/*
 * Handles the phone registration form, with one click handler serving both the code button and the
 * register button. Both paths first validate the trimmed phone number. The code path starts the
 * button's countdown and calls the user service looked up as user_context with that phone. The
 * register path also validates code and password, then passes a TEL-type entity through the
 * dialog's model to the presenter. setDialog must come before initView.
 */
package com.telvovex.sdk.user.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.widget.CodeButton;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.model.RegisterModel;
import com.nox.client.entity.KSUserEntity;

/**
 * [APIUI注册] 手机号注册: phone, code and password; the code button has the code sent and counts
 * down (a refused send shows its error and the button can send again), register checks that the
 * phone is new and registers it.
 */
public final class TelRegisterController implements View.OnClickListener {

    private RegisterDialog dialog;
    private EditText telInput;
    private EditText codeInput;
    private EditText passwordInput;
    private CodeButton codeButton;
    private Button registerButton;

    public final void setDialog(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    public final void initView(View view) {
        telInput = view.findViewById(ResourceUtils.getId(dialog.context, "et_tel"));
        codeInput = view.findViewById(ResourceUtils.getId(dialog.context, "et_code"));
        passwordInput = view.findViewById(ResourceUtils.getId(dialog.context, "et_pass"));
        codeButton = view.findViewById(ResourceUtils.getId(dialog.context, "btn_code"));
        registerButton = view.findViewById(ResourceUtils.getId(dialog.context, "btn_register"));
        codeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Stops the code button's countdown.
     */
    public final void release() {
        codeButton.stopTimer();
    }

    @Override
    public void onClick(View view) {
        WebUtils.hideSoftInput(view);
        String tel = telInput.getText().toString().trim();
        String hint = ResourceUtils.checkPhone(dialog.context, tel);
        // Built before the branch so both paths share the phone; the register path later adds the
        // code and password to it.
        KSUserEntity user = new KSUserEntity();
        user.setTelephone(tel);
        if (view == codeButton) {
            if (hint != null) {
                dialog.getLoadingHelper().showError(hint);
            } else {
                // The countdown starts before the request is made; only a non-zero result code
                // moves it back to RESUME, so a success leaves it running.
                codeButton.setState(CodeButton.CodeButtonState.START);
                ((UserManager) ServiceLocator.get("user_context")).resetPasswordByPhone(user, new ConfigCallback<KSUserEntity>() {
                    @Override
                    public void finish(ApiResult<KSUserEntity> result) {
                        // Zero means the send was accepted and nothing more happens; any other
                        // code shows the server's message and lets the button send again.
                        if (result.getCode() != 0) {
                            dialog.getLoadingHelper().showError(result.getMessage());
                            codeButton.setState(CodeButton.CodeButtonState.RESUME);
                        }
                    }
                });
            }
            // Ends the code path, so a tap on the code button never validates or submits the
            // registration.
            return;
        }
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Each check runs only while no earlier one failed, in the order phone, code, password; a
        // bad phone with an empty code shows only the phone hint.
        if (hint == null) {
            hint = ResourceUtils.checkCode(dialog.context, code);
        }
        if (hint == null) {
            hint = ResourceUtils.checkPassword(dialog.context, password);
        }
        if (hint != null) {
            dialog.getLoadingHelper().showError(hint);
        } else if (dialog.getLoadingHelper().isReady()) {
            user.setDynamicCode(code);
            user.setPassword(password);
            dialog.getRegisterModel().setType(RegisterModel.Type.TEL);
            dialog.getRegisterModel().setEntity(user);
            // Goes to the presenter's registerByTel rather than the submit task the name form
            // runs.
            dialog.getPresenter().registerByTel();
        }
    }
}
