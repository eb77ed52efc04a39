package com.telvovex.sdk.ui.ball.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Moves the ball's logo across the screen edge it sits at: a slide brings it in from offsetPx
 * beyond its place, a bounce takes it out by offsetPx. The listener hears the end first; the
 * logo is then put back in place.
 */
public final class EdgeAnimator {

    private final ObjectAnimator animator;
    private final View target;
    private final float from;

    public EdgeAnimator(int type, int offsetPx, long durationMs, final View target, Animator.AnimatorListener listener) {
        this.target = target;
        float to;
        // Any type other than SLIDE bounces out from the place. For example, with offsetPx 60 a
        // bounce runs 0 to -60 and a slide runs -60 to 0.
        if (type == BallAnimation.SLIDE) {
            from = -offsetPx;
            to = 0;
        } else {
            from = 0;
            to = -offsetPx;
        }
        animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, from, to);
        animator.setDuration(durationMs);
        animator.addListener(listener);
        // Added after the caller's listener, so that listener hears the end while the logo is
        // still moved; only then does the translation return to 0.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setTranslationX(0);
            }
        });
    }

    public final void start() {
        target.setTranslationX(from);
        animator.start();
    }

    /**
     * The kinds of edge animation: expanding from the dock slides in, collapsing into it bounces
     * out.
     */
    public static final class BallAnimation {
        public static final int SLIDE = 1;
        public static final int BOUNCE = 2;
        /**
         * Aliases, so EXPAND compares equal to SLIDE and COLLAPSE to BOUNCE.
         */
        public static final int EXPAND = SLIDE;
        public static final int COLLAPSE = BOUNCE;
    }
}
