/*
 * Validates the account-name registration form and, when its fields pass, puts a NAME-type entity
 * into the register dialog's shared model and runs the presenter's submit task. setDialog must
 * come before initView, since the view lookups read the dialog's context.
 */
package com.telvovex.sdk.user.ui.view;

import android.view.View;
import android.widget.EditText;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.user.ui.model.RegisterModel;
import com.nox.client.entity.KSUserEntity;

/**
 * [APIUI注册] 账号注册: account name and password, registered as they are.
 */
public final class NameRegisterController implements View.OnClickListener {

    private RegisterDialog dialog;
    private EditText userNameInput;
    private EditText passwordInput;

    public final void setDialog(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    public final void initView(View view) {
        userNameInput = view.findViewById(ResourceUtils.getId(dialog.context, "et_name"));
        passwordInput = view.findViewById(ResourceUtils.getId(dialog.context, "et_pass"));
        view.findViewById(ResourceUtils.getId(dialog.context, "btn_register")).setOnClickListener(this);
    }

    /**
     * A shown form does not keep a password typed before.
     */
    public final void refresh() {
        passwordInput.setText("");
    }

    @Override
    public void onClick(View view) {
        WebUtils.hideSoftInput(view);
        // The name is trimmed; the password keeps any spaces as typed.
        String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The name is checked before the password, and only the first failing hint is shown.
        String hint = ResourceUtils.checkUserName(dialog.context, userName);
        if (hint == null) {
            hint = ResourceUtils.checkPassword(dialog.context, password);
        }
        if (hint != null) {
            dialog.getLoadingHelper().showError(hint);
        } else if (dialog.getLoadingHelper().isReady()) {
            // A fresh entity on each press, so nothing from an earlier attempt carries over into
            // the model.
            KSUserEntity user = new KSUserEntity();
            user.setUserName(userName);
            user.setPassword(password);
            dialog.getRegisterModel().setType(RegisterModel.Type.NAME);
            dialog.getRegisterModel().setEntity(user);
            dialog.getPresenter().getSubmitTask().execute();
        }
    }
}
