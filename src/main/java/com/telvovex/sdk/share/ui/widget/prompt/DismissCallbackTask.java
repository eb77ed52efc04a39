package com.telvovex.sdk.share.ui.widget.prompt;

import com.telvovex.sdk.common.ui.callback.PromptCallback;

/**
 * Dismisses the prompt, then tells the callback it is gone.
 */
final class DismissCallbackTask implements Runnable {
    private CommonPrompt prompt;
    private PromptCallback callback;

    DismissCallbackTask(CommonPrompt prompt, PromptCallback callback) {
        this.prompt = prompt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        prompt.dismiss();
        // Told only after dismiss, so the next step runs with the prompt already gone.
        callback.onDismiss();
    }
}
