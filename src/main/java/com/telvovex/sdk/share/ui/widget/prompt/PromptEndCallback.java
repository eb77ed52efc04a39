package com.telvovex.sdk.share.ui.widget.prompt;

import com.telvovex.sdk.common.ui.callback.PromptCallback;

/**
 * A flow step that goes on once a prompt is gone: onDismiss. Nothing is done when the prompt's
 * delay starts, and a prompt has nothing to confirm.
 */
public abstract class PromptEndCallback implements PromptCallback {

    /**
     * Left empty so a subclass need only write onDismiss.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onConfirm() {
    }
}
