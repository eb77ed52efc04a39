/*
 * Dismisses the given prompt when run, telling no callback, unlike DismissCallbackTask.
 */
package com.telvovex.sdk.share.ui.widget.prompt;

/**
 * Dismisses the prompt.
 */
final class DismissTask implements Runnable {
    private CommonPrompt prompt;

    DismissTask(CommonPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void run() {
        prompt.dismiss();
    }
}
