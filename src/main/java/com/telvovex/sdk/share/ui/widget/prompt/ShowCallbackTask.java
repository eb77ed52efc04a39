package com.telvovex.sdk.share.ui.widget.prompt;

import com.telvovex.sdk.common.ui.callback.PromptCallback;

/**
 * Shows the prompt and dismisses it after its delay; the callback is told when the delay starts
 * and when the prompt is gone.
 */
final class ShowCallbackTask implements Runnable {
    private CommonPrompt prompt;
    private PromptCallback callback;

    ShowCallbackTask(CommonPrompt prompt, PromptCallback callback) {
        this.prompt = prompt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Shown with false so that innerShow does not start its own delayed dismiss. delayDismiss
        // does it and tells the callback.
        prompt.innerShow(false);
        prompt.delayDismiss(callback);
    }
}
