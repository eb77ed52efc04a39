/*
 * Ends a UserCenterFragment panel animation: on both cancel and end it passes null to
 * UserCenterFragment.clearCurrentAnimator, and on end it also sets mainLayout to GONE. Because a
 * cancelled animator also gets onAnimationEnd, a cancel hides mainLayout too.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MainPanelHideListener extends AnimatorListenerAdapter {
    private UserCenterFragment fragment;

    MainPanelHideListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        UserCenterFragment.clearCurrentAnimator(fragment, null);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        UserCenterFragment.clearCurrentAnimator(fragment, null);
        fragment.mainLayout.setVisibility(View.GONE);
    }
}
