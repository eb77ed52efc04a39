package com.telvovex.sdk.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares an activity for the web pages it shows.
 */
public final class ActivityUtils {

    /**
     * Draws the activity's window with hardware acceleration, which a web page's video and
     * animations need.
     */
    public static void init(Activity activity) {
        // This flag must be set before the activity sets its content view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
