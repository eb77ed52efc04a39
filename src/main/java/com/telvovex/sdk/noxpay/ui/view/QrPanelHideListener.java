/*
 * Ends a UserCenterFragment QR panel animation: cancel and end each pass null to
 * UserCenterFragment.clearCurrentAnimator, and only end sets qrLayout to GONE. Because
 * onAnimationEnd also follows a cancel, a cancelled animation still leaves qrLayout hidden.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class QrPanelHideListener extends AnimatorListenerAdapter {
    private UserCenterFragment fragment;

    QrPanelHideListener(UserCenterFragment fragment) {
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
        fragment.qrLayout.setVisibility(View.GONE);
    }
}
