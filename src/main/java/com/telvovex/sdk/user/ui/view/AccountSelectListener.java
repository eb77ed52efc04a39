package com.telvovex.sdk.user.ui.view;

import com.nox.client.entity.KSUserEntity;

/**
 * 选择账户: the picked saved account fills the inputs and the list closes.
 */
public final class AccountSelectListener {

    private LoginDialog dialog;

    AccountSelectListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public final void onSelect(KSUserEntity user) {
        dialog.loginModel.setUser(user);
        // The inputs are cleared first so nothing typed for the previous account stays once the
        // picked one is filled in.
        dialog.userNameEdit.setText("");
        dialog.passwordEdit.setText("");
        dialog.fillSavedCredentials();
        dialog.toggleAccountList();
    }
}
