package com.telvovex.sdk.ui.common.activity;

import android.animation.Animator;

import com.telvovex.sdk.common.ui.callback.ResourceHolder;

final class NoxActivityFinishListener implements Animator.AnimatorListener {
    private NoxActivity activity;

    NoxActivityFinishListener(NoxActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        if (this.activity.resourceHolder != null) {
            ResourceHolder resourceHolder = this.activity.resourceHolder;
        }
        this.activity.finishSuper();
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
