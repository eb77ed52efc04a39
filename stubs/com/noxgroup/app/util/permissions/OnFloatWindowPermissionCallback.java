/*
 * Stand-in for the callback of the maker's permission library (not shipped here): told whether
 * the app may draw over other apps.
 */
package com.noxgroup.app.util.permissions;

public interface OnFloatWindowPermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();
}
