/*
 * A CommonPrompt that inflates its own loading layout showing one line of text. It cannot be
 * cancelled, and its auto-dismiss delay is read from a resource. The text can be set before or
 * after the view exists, because it is kept in loadingText and applied when the view is built.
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

/**
 * 加载界面，可以设置‘loading’文字。
 */
public class LoadPrompt extends CommonPrompt {

    private TextView tvLoading;
    private String loadingText = "";

    /**
     * The stored loadingText is applied here, so any text set before the view was created still
     * shows.
     */
    private void initView(View layoutView) {
        tvLoading = layoutView.findViewById(ResourceUtils.getId(activity, "tv_loading"));
        tvLoading.setText(loadingText);
    }

    public static LoadPrompt newInstance(Activity activity) {
        LoadPrompt prompt = new LoadPrompt();
        prompt.setActivity(activity);
        // Without this, a back press or a cancel would not close the loading prompt; it stays
        // until it is dismissed explicitly or by the delayed dismissal.
        prompt.setCancelable(false);
        int recommendDismissDelay = activity.getResources().getInteger(
                ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_loading"));
        prompt.setDismissDelayTime(recommendDismissDelay);
        return prompt;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is discarded; the call is still made because it sets the dialog
        // window background.
        super.onCreateView(inflater, container, savedInstanceState);
        View layoutView = inflater.inflate(ResourceUtils.getLayoutId(parentContext, "nox_prompt_load"), container, false);
        initView(layoutView);
        return layoutView;
    }

    /**
     * The text is always stored. The view is updated only once it exists, and before that initView
     * picks the stored value up.
     */
    public void setLoadingText(String text) {
        this.loadingText = text;
        if(tvLoading != null) {
            tvLoading.setText(text);
        }
    }
}
