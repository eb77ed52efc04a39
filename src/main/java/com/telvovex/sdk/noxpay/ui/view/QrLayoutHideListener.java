/*
 * Finishes the landscape QR collapse started in onBackPressed: cancel and end both clear the
 * fragment's runningAnimator, and end sets qrDownloadLayout to GONE, which also happens after a
 * cancel because onAnimationEnd follows onAnimationCancel.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class QrLayoutHideListener extends AnimatorListenerAdapter {
    private UserCenterLandFragment fragment;

    QrLayoutHideListener(UserCenterLandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        fragment.runningAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.runningAnimator = null;
        fragment.qrDownloadLayout.setVisibility(View.GONE);
    }
}
