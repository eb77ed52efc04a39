/*
 * A CommonPrompt that inflates an error layout with one text line and takes its auto-dismiss delay
 * from the error delay resource. setErrorText stores the text and applies it at once if the view
 * exists; otherwise initView applies it when the view is created.
 */
package com.telvovex.sdk.share.ui.widget.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;

public class WeakErrorPrompt extends CommonPrompt {

    private TextView tvError;
    private String errorText = "";

    /**
     * The TextView is looked up in the freshly inflated layout, and the pending text is copied
     * into it.
     */
    private void initView(View layoutView) {
        tvError = layoutView.findViewById(ResourceUtils.getId(activity, "tv_error"));
        tvError.setText(errorText);
    }

    public static WeakErrorPrompt newInstance(Activity activity) {
        WeakErrorPrompt prompt = new WeakErrorPrompt();
        // Unlike LoadPrompt, cancelable is left at the DialogFragment default, so the user can
        // cancel this prompt.
        prompt.setActivity(activity);
        int recommendDismissDelay = activity.getResources().getInteger(
                ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_error"));
        prompt.setDismissDelayTime(recommendDismissDelay);
        return prompt;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call is kept for its side effect on the dialog window background; its
        // return value is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        View layoutView = inflater.inflate(ResourceUtils.getLayoutId(parentContext, "nox_prompt_weak_error"), container, false);
        initView(layoutView);
        return layoutView;
    }

    /**
     * The text is stored for a later initView, and the view is only touched when it has already
     * been inflated.
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
        if(tvError != null) {
            tvError.setText(errorText);
        }
    }
}
