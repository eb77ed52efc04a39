package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Finishes the QR expand: always clears runningAnimator, and hides mainLayout2 only when the
 * animation completes.
 */
final class MainLayoutHideListener extends AnimatorListenerAdapter {
    private UserCenterLandFragment fragment;

    MainLayoutHideListener(UserCenterLandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // No hiding on cancel, because the collapse that cancelled this has already made
        // mainLayout2 visible.
        fragment.runningAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.runningAnimator = null;
        fragment.mainLayout2.setVisibility(View.GONE);
    }
}
