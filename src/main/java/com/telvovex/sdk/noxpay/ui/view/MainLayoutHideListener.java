package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Finishes the QR expand: clears runningAnimator and hides mainLayout2 when the animation ends,
 * cancelled or not; a collapse that cancels it shows mainLayout2 again after the cancel.
 */
final class MainLayoutHideListener extends AnimatorListenerAdapter {
    private UserCenterLandFragment fragment;

    MainLayoutHideListener(UserCenterLandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // A cancel is followed by onAnimationEnd, which hides mainLayout2.
        fragment.runningAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.runningAnimator = null;
        fragment.mainLayout2.setVisibility(View.GONE);
    }
}
