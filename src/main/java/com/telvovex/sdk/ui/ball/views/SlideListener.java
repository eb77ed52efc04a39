package com.telvovex.sdk.ui.ball.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The ball has slid out of the dock: it goes back to its place and is shown (status 1) until it
 * docks again.
 */
final class SlideListener extends AnimatorListenerAdapter {

    private BallOpenView view;

    SlideListener(BallOpenView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.refresh();
        // Status 1 must be set before the auto hide is posted, since AutoHideTask docks only a
        // ball still at 1.
        view.windowManager.setCurrentStatus(1);
        view.windowManager.postAutoHide();
    }
}
