/*
 * Resizes the user center's landscape QR download panel on each frame of its expand animation,
 * taking the animator's current value as the panel height in pixels.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Grows the landscape QR download panel's height with the expand animation.
 */
final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private UserCenterLandFragment fragment;

    ExpandUpdateListener(UserCenterLandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = fragment.qrDownloadLayout.getLayoutParams();
        // The cast works only for an animator over int values, such as ValueAnimator.ofInt; a
        // float animator would throw ClassCastException here.
        params.height = (Integer) animation.getAnimatedValue();
        // Setting the params back makes the view request a new layout, so the new height takes
        // effect.
        fragment.qrDownloadLayout.setLayoutParams(params);
    }
}
