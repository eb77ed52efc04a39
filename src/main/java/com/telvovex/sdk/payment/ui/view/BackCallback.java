package com.telvovex.sdk.payment.ui.view;

import com.telvovex.sdk.common.ui.callback.PromptCallback;

/**
 * Leaves the QR payment screen once the auto-back message is gone.
 */
final class BackCallback implements PromptCallback {

    private CountdownRunnable runnable;

    BackCallback(CountdownRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onStart() {
        // The countdown has already stopped; nothing more to do while the message shows.
    }

    @Override
    public void onConfirm() {
        // The message has no button; leaving waits for it to go.
    }

    @Override
    public void onDismiss() {
        // Leaving happens only on dismiss, so the screen stays until the message is gone.
        runnable.fragment.onBackPressed();
    }
}
