/*
 * Listener for the page-load progress bar's animator: each animation makes the bar visible as it
 * starts, and the fragment's current progress decides at its end whether the bar goes away.
 */
package com.telvovex.sdk.share.ui.view;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads and hides it once the animation has reached 100.
 */
final class ProgressAnimatorListener implements Animator.AnimatorListener {

    private BaseWebViewFragment fragment;
    private ProgressBar progressBar;

    ProgressAnimatorListener(BaseWebViewFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Reads the fragment's progress when the animation ends, not its target, so an animation
        // ending at 60 keeps the bar shown and only one ending once progress is 100 or more hides
        // it.
        if (fragment.progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
