package com.zallazo.sdk;

import android.app.Application;

/**
 * Application of a game on OnlySDK: hands the application to the SDK before any activity starts.
 */
public class OnlyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs after super.onCreate and before any activity exists, so the config is loaded
        // before an activity reaches OnlySDK.
        OnlySDK.getInstance().onAppCreate(this);
    }
}
