/*
 * Resizes the user center's QR panel on each animation frame, using the animator's current value
 * as its height in pixels.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Grows the QR panel's height with the expand animation.
 */
final class QrHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private UserCenterFragment fragment;

    QrHeightUpdateListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = fragment.qrLayout.getLayoutParams();
        // This needs an int animator such as ValueAnimator.ofInt, since a Float value fails this
        // cast.
        params.height = (Integer) animation.getAnimatedValue();
        // Setting the params again triggers a relayout with the new height.
        fragment.qrLayout.setLayoutParams(params);
    }
}
