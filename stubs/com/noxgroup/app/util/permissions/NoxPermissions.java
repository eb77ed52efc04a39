/*
 * Stand-in for the maker's permission library (not shipped here), replacing its float window
 * request: it asks Android whether the app may draw over other apps. When it may not, the
 * system's overlay permission screen for the app is opened and the request is reported denied;
 * the user grants it there and asks again.
 */
package com.noxgroup.app.util.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class NoxPermissions {

    public static void requestFloatPermission(Activity activity, OnFloatWindowPermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            callback.onPermissionGranted();
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        callback.onPermissionDenied();
    }
}
