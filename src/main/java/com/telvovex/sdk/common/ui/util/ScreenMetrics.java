/*
 * Caches one snapshot of the display's pixel size, density, font scale and orientation, taken from
 * the context's DisplayMetrics when the first instance is built. The constructor swaps width and
 * height when the measured shape disagrees with a boolean layout resource, so the stored
 * orientation follows that resource. getInstance hands out the cached snapshot and reload throws
 * it away to measure again. toString renders all fields as JSON text.
 */
package com.telvovex.sdk.common.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.utils.Logger;

public class ScreenMetrics {
    private static ScreenMetrics instance;
    private static final String TAG = ScreenMetrics.class.getName();
    public int densityDpi;
    public float fontScale;
    public float scale;
    public int screenHeight;
    // 1 = vertical, 2 = horizontal
    public int screenOrientation;
    public int screenWidth;

    private ScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.densityDpi = metrics.densityDpi;
        this.scale = metrics.density;
        this.fontScale = metrics.scaledDensity;
        // Orientation is 1 only when strictly taller than wide, so a square screen starts as 2.
        this.screenOrientation = this.screenHeight > this.screenWidth ? 1 : 2;
        boolean land = context.getResources().getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"));
        // Swap the dimensions when the measured orientation does not match the configured one
        if ((!land || this.screenOrientation != 2) && (land || this.screenOrientation != 1)) {
            // A swap happens when the resource is true and the measure gave 1, or the resource is
            // false and it gave 2. For example, true with 1080x1920 gives 1, so width becomes
            // 1920, height 1080 and orientation 2.
            this.screenWidth = metrics.heightPixels;
            this.screenHeight = metrics.widthPixels;
            this.screenOrientation = this.screenHeight <= this.screenWidth ? 2 : 1;
        }
    }

    /**
     * Once cached, the snapshot is returned and the context is ignored, so values stay as first
     * measured until reload runs.
     */
    public static ScreenMetrics getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenMetrics(context);
        }
        return instance;
    }

    /**
     * Drops the cached snapshot so the next build reads the current metrics, for use after the
     * configuration changes.
     */
    public static ScreenMetrics reload(Context context) {
        if (instance != null) {
            instance = null;
        }
        return getInstance(context);
    }

    /**
     * Equal only when all six measured fields match; the float fields are compared with ==.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ScreenMetrics)) {
            return false;
        }
        if (!(((ScreenMetrics) obj).densityDpi == this.densityDpi && ((ScreenMetrics) obj).fontScale == this.fontScale && ((ScreenMetrics) obj).scale == this.scale && ((ScreenMetrics) obj).screenHeight == this.screenHeight && ((ScreenMetrics) obj).screenOrientation == this.screenOrientation && ((ScreenMetrics) obj).screenWidth == this.screenWidth)) {
            return false;
        }
        return true;
    }

    /**
     * Besides returning the JSON text, each call also writes it to the log.
     */
    public String toString() {
        String s = "{\"screenWidth\":" + this.screenWidth + ",\"screenHeight\":" + this.screenHeight + ",\"densityDpi\":" + this.densityDpi + ",\"scale\":" + this.scale + ",\"fontScale\":" + this.fontScale + ",\"screenOrientation\":" + this.screenOrientation + ",\"SCREEN_ORIENTATION_VERTICAL\":1,\"SCREEN_ORIENTATION_HORIZONTAL\":2}";
        Logger.log(TAG, s);
        return s;
    }
}
