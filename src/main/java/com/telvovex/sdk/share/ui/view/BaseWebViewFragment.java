/*
 * Base web-view fragment that records its host activity and context when attached. It animates a
 * progress bar toward a new percentage and hands out four replaceable animators for fragment open
 * and close transitions. Subclasses use the stored activity, context and progress animator
 * directly. The activity is cast to NoxActivity, so the fragment must be attached to one.
 */
package com.telvovex.sdk.share.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.webkit.WebViewFragment;
import android.widget.ProgressBar;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;

/**
 * @cat 基类webview
 */
public class BaseWebViewFragment extends WebViewFragment {
    static final String TAG = BaseWebViewFragment.class.getName();
    /**
     * 所属Activity
     */
    protected NoxActivity activity;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 进度条动画
     */
    protected ObjectAnimator progressAnimator;
    /**
     * 进度
     */
    int progress;
    /**
     * 打开时进入动画
     */
    public ObjectAnimator openEnterAnimator;
    /**
     * 打开时退出动画
     */
    public ObjectAnimator openExitAnimator;
    public ObjectAnimator closeEnterAnimator;
    public ObjectAnimator closeExitAnimator;

    /**
     * 设置进度条
     */
    public final void setProgress(ProgressBar progressBar, int percent) {
        Logger.log(TAG, "setProgress progress=" + percent);
        // Any running progress animation is cancelled first, so only one animator drives the bar.
        // The new one moves the bar's progress property from its current value to the stored
        // percent over 200 ms.
        progress = percent;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
        progressAnimator.setDuration(200);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new ProgressAnimatorListener(this, progressBar));
        progressAnimator.start();
    }

    /**
     * Animator集合清空
     */
    public void clearAnimators() {
        openEnterAnimator = null;
        openExitAnimator = null;
        closeEnterAnimator = null;
        closeExitAnimator = null;
    }

    /**
     * 绑定
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NoxActivity)activity;
        this.context = activity;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Open transitions pick the open animators and close transitions pick the close ones. Any
        // other transition, or a field left null, means no custom animation.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return enter ? openEnterAnimator : openExitAnimator;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return enter ? closeEnterAnimator : closeExitAnimator;
        }
        return null;
    }

}
