/*
 * A CommonPrompt that inflates a success layout with one text line and reads its auto-dismiss
 * delay from the success delay resource. Text set before the view exists is kept in successText
 * and applied by initView, and text set afterwards is written straight to the view.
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

public class WeakSuccessPrompt extends CommonPrompt {

    private TextView tvSuccess;
    private String successText = "";

    /**
     * Copies the pending successText into the newly found TextView, so a value set earlier is not
     * lost.
     */
    private void initView(View layoutView) {
        tvSuccess = layoutView.findViewById(ResourceUtils.getId(activity, "tv_success"));
        tvSuccess.setText(successText);
    }

    /**
     * The activity is stored for later FragmentManager and resource lookups. The delay applies
     * only when the prompt is shown with auto-dismiss.
     */
    public static WeakSuccessPrompt newInstance(Activity activity) {
        WeakSuccessPrompt prompt = new WeakSuccessPrompt();
        prompt.setActivity(activity);
        int recommendDismissDelay = activity.getResources().getInteger(
                ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_success"));
        prompt.setDismissDelayTime(recommendDismissDelay);
        return prompt;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call sets the window background; the view it returns is replaced by the
        // inflated success layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View layoutView = inflater.inflate(ResourceUtils.getLayoutId(parentContext, "nox_prompt_weak_success"), container, false);
        initView(layoutView);
        return layoutView;
    }

    /**
     * Stores the text and, if the view has already been created, updates it immediately.
     */
    public void setSuccessText(String successText) {
        this.successText = successText;
        if(tvSuccess != null) {
            tvSuccess.setText(successText);
        }
    }
}
