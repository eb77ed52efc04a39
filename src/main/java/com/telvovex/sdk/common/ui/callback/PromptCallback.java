package com.telvovex.sdk.common.ui.callback;

/**
 * Follows a prompt: when its showing or delayed dismissal starts, when it is confirmed and when it
 * is gone.
 */
public interface PromptCallback {

    void onStart();

    void onConfirm();

    void onDismiss();
}
