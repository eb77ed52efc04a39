package com.telvovex.sdk.share.ui.widget.prompt;

/**
 * Shows the prompt, dismissing it after its delay when autoDismiss is set.
 */
final class ShowFlagTask implements Runnable {
    private CommonPrompt prompt;
    private boolean autoDismiss;

    ShowFlagTask(CommonPrompt prompt, boolean autoDismiss) {
        this.prompt = prompt;
        this.autoDismiss = autoDismiss;
    }

    @Override
    public final void run() {
        // No callback is told when it goes. ShowCallbackTask does that.
        prompt.innerShow(autoDismiss);
    }
}
