/*
 * Shows LoginDialog's clear button only while the username field has focus and hides it with GONE
 * otherwise; LoginDialog.blockTouchOutside installs it.
 */
package com.telvovex.sdk.user.ui.view;

import android.view.View;

/**
 * 用户名输入框获得焦点时显示清除按钮，失去焦点时隐藏。
 */
final class ClearFocusListener implements View.OnFocusChangeListener {
    private LoginDialog dialog;

    ClearFocusListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.clearButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearButton.setVisibility(View.GONE);
        }
    }
}
