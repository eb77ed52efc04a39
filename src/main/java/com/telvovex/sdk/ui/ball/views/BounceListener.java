package com.telvovex.sdk.ui.ball.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The ball has gone into the edge: it is replaced by the dock (status 5).
 */
final class BounceListener extends AnimatorListenerAdapter {

    private BallOpenView view;

    BounceListener(BallOpenView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The ball is removed before the dock is added, so the two never show at once.
        view.windowManager.removeBall();
        view.windowManager.addDock();
    }
}
