/*
 * Clears LoginDialog.backPressed; LoginDialog posts it 3000 ms after a first back press, so a
 * later press shows the prompt again.
 */
package com.telvovex.sdk.user.ui.view;

/**
 * 3s后设置返回按钮为false，点击返回按钮退出
 */
final class ResetBackPressRunnable implements Runnable {
    private LoginDialog dialog;

    ResetBackPressRunnable(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.backPressed = false;
    }
}
