/*
 * Caches four translationX animators sized to the screen width: in from the right, out to the
 * left, in from the left, and out to the right. getInstance rebuilds the whole set whenever
 * ScreenMetrics returns metrics not equal to those the cache was built with. Every animator takes
 * its duration from the integer resource nox_transition_time and uses a decelerate interpolator.
 */
package com.telvovex.sdk.common.ui.transition;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.ScreenMetrics;

public final class HorizontalSlideAnimators {
    private static HorizontalSlideAnimators instance;

    /**
     * Metrics the current instance was built from. The constructor reads it, so it must be set
     * before construction.
     */
    private static ScreenMetrics displayInfo;

    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitLeftAnimator;
    private ObjectAnimator enterFromLeftAnimator;
    private ObjectAnimator exitRightAnimator;

    private HorizontalSlideAnimators(Context context) {
        Resources res = context.getResources();
        // Worked example with a width of 1080: enter runs 1080 to 0, exitLeft 0 to -1080,
        // enterFromLeft -1080 to 0, and exitRight 0 to 1080.
        int screenWidth = displayInfo.screenWidth;

        enterAnimator = new ObjectAnimator();
        enterAnimator.setPropertyName("translationX");
        enterAnimator.setFloatValues(screenWidth, 0.0f);
        // The resource id is resolved by name at runtime through ResourceUtils, the same way for
        // each of the four animators.
        enterAnimator.setDuration(res.getInteger(ResourceUtils.getIntegerId(context, "nox_transition_time")));
        enterAnimator.setInterpolator(new DecelerateInterpolator());

        exitLeftAnimator = new ObjectAnimator();
        exitLeftAnimator.setPropertyName("translationX");
        exitLeftAnimator.setFloatValues(0.0f, -screenWidth);
        exitLeftAnimator.setDuration(res.getInteger(ResourceUtils.getIntegerId(context, "nox_transition_time")));
        exitLeftAnimator.setInterpolator(new DecelerateInterpolator());

        enterFromLeftAnimator = new ObjectAnimator();
        enterFromLeftAnimator.setPropertyName("translationX");
        enterFromLeftAnimator.setFloatValues(-screenWidth, 0.0f);
        enterFromLeftAnimator.setDuration(res.getInteger(ResourceUtils.getIntegerId(context, "nox_transition_time")));
        enterFromLeftAnimator.setInterpolator(new DecelerateInterpolator());

        exitRightAnimator = new ObjectAnimator();
        exitRightAnimator.setPropertyName("translationX");
        exitRightAnimator.setFloatValues(0.0f, screenWidth);
        exitRightAnimator.setDuration(res.getInteger(ResourceUtils.getIntegerId(context, "nox_transition_time")));

        exitRightAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public static HorizontalSlideAnimators getInstance(Context context) {
        // The null check short-circuits, so displayInfo is compared only after it has been set. A
        // change is detected through ScreenMetrics.equals.
        if (instance == null || !displayInfo.equals(ScreenMetrics.getInstance(context))) {
            // Assigned before construction because the constructor reads displayInfo.screenWidth.
            displayInfo = ScreenMetrics.getInstance(context);
            instance = new HorizontalSlideAnimators(context);
        }
        return instance;
    }

    /**
     * Returns the cached object itself; every caller gets the same ObjectAnimator until
     * getInstance rebuilds the set.
     */
    public final ObjectAnimator getEnterAnimator() {
        return enterAnimator;
    }

    public final ObjectAnimator getExitLeftAnimator() {
        return exitLeftAnimator;
    }

    public final ObjectAnimator getEnterFromLeftAnimator() {
        return enterFromLeftAnimator;
    }

    public final ObjectAnimator getExitRightAnimator() {
        return exitRightAnimator;
    }

}
