/*
 * Caches two translationY animators sized to the screen height: one slides in from the bottom edge
 * into place, and one slides back down past it. getInstance rebuilds them when ScreenMetrics
 * returns metrics not equal to those cached. Duration comes from nox_transition_time, with a
 * decelerate interpolator.
 */
package com.telvovex.sdk.common.ui.transition;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.ScreenMetrics;

public final class VerticalSlideAnimators {
    private static VerticalSlideAnimators instance;

    private static ScreenMetrics displayInfo;

    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    private VerticalSlideAnimators(Context context) {
        Resources res = context.getResources();
        // With a height of 1920, enter runs 1920 to 0 and exit 0 to 1920. Both move along the
        // bottom edge, unlike the horizontal set, which uses both sides.
        int screenHeight = displayInfo.screenHeight;

        enterAnimator = new ObjectAnimator();
        enterAnimator.setPropertyName("translationY");
        enterAnimator.setFloatValues(screenHeight, 0.0f);
        enterAnimator.setDuration(res.getInteger(ResourceUtils.getIntegerId(context, "nox_transition_time")));
        enterAnimator.setInterpolator(new DecelerateInterpolator());

        exitAnimator = new ObjectAnimator();
        exitAnimator.setPropertyName("translationY");
        exitAnimator.setFloatValues(0.0f, screenHeight);
        exitAnimator.setDuration(res.getInteger(ResourceUtils.getIntegerId(context, "nox_transition_time")));
        exitAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public static VerticalSlideAnimators getInstance(Context context) {
        // The null check short-circuits, so displayInfo is compared only after it has been set.
        if (instance == null || !displayInfo.equals(ScreenMetrics.getInstance(context))) {
            // Assigned before construction because the constructor reads displayInfo.screenHeight.
            displayInfo = ScreenMetrics.getInstance(context);
            instance = new VerticalSlideAnimators(context);
        }
        return instance;
    }

    public final ObjectAnimator getEnterAnimator() {
        return enterAnimator;
    }

    /**
     * Returns the cached object shared by all callers until the next rebuild.
     */
    public final ObjectAnimator getExitAnimator() {
        return exitAnimator;
    }

}
