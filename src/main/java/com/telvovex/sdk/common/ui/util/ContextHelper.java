package com.telvovex.sdk.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.telvovex.sdk.common.ui.callback.PromptCallback;
import com.telvovex.sdk.share.ui.widget.prompt.LoadPrompt;
import com.telvovex.sdk.share.ui.widget.prompt.WeakErrorPrompt;
import com.telvovex.sdk.share.ui.widget.prompt.WeakSuccessPrompt;

/**
 * The prompts of one activity: loading, error, success and a toast.
 */
public final class ContextHelper {

    private final Activity activity;
    /**
     * The loading prompt; callers may dismiss it themselves after its delay.
     */
    public final LoadPrompt loadPrompt;
    private final WeakErrorPrompt errorPrompt;
    private final WeakSuccessPrompt successPrompt;

    /**
     * Each helper builds its own three prompts, so two helpers for one activity never share them.
     */
    private ContextHelper(Activity activity) {
        this.activity = activity;
        this.loadPrompt = LoadPrompt.newInstance(activity);
        this.errorPrompt = WeakErrorPrompt.newInstance(activity);
        this.successPrompt = WeakSuccessPrompt.newInstance(activity);
    }

    /**
     * The context must be an Activity, whose fragment manager shows the prompts.
     */
    public static ContextHelper getInstance(Context context) {
        // Any other Context, such as an application context, throws ClassCastException here.
        return new ContextHelper((Activity) context);
    }

    /**
     * Prompts can be shown while the activity is not finishing.
     */
    public boolean isReady() {
        return !activity.isFinishing();
    }

    public void showLoading() {
        loadPrompt.show(false);
    }

    public void showLoading(String text) {
        // The text stays on the prompt; a later showLoading() without text does not reset it here.
        loadPrompt.setLoadingText(text);
        loadPrompt.show(false);
    }

    public void stopLoading() {
        // Goes at once, unlike dismiss(callback), which waits for the prompt's delay.
        loadPrompt.dismiss();
    }

    /**
     * The loading prompt goes after its delay, then the callback runs.
     */
    public void dismiss(PromptCallback callback) {
        loadPrompt.delayDismiss(callback);
    }

    /**
     * Replaces any prompt shown and goes by itself after its delay.
     */
    public void showError(String text) {
        errorPrompt.setErrorText(text);
        errorPrompt.show(true);
    }

    public void showSuccess(String text, PromptCallback callback) {
        successPrompt.setSuccessText(text);
        successPrompt.show(callback);
    }

    public void showToast(String text) {
        // A short toast, shown whether or not isReady() holds.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
