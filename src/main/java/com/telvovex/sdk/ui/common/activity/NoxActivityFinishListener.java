/*
 * Completes the animated close of NoxActivity. When the exit animation ends it calls finishSuper,
 * which runs Activity.finish directly. Start, cancel and repeat events are ignored.
 */
package com.telvovex.sdk.ui.common.activity;

import android.animation.Animator;

final class NoxActivityFinishListener implements Animator.AnimatorListener {
    private NoxActivity activity;

    NoxActivityFinishListener(NoxActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        this.activity.finishSuper();
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
