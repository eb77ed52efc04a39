package com.zallazo.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle hooks of the channel SDK; OnlySDK forwards the game activity's calls to it.
 */
public interface IActivityCallback {

    /**
     * OnlySDK passes its own activity-result, new-intent, lifecycle and permission calls here once
     * setActivityCallback has set this callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onCreate();

    public void onStart();

    public void onPause();

    public void onResume();

    public void onNewIntent(Intent newIntent);

    public void onStop();

    public void onDestroy();

    public void onRestart();

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
