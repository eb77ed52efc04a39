/*
 * Android service that hosts the float ball: each start command names a controller class, which is
 * looked up by reflection, initialised with this service and given a starting status.
 * Configuration changes are passed on to that controller, and destroying the service gives it a
 * last status update and then its own teardown, while the static isRunning flag tracks whether the
 * service exists.
 */
package com.telvovex.sdk.ui.ball.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.telvovex.sdk.ui.ball.controller.FloatWindowController;
import com.telvovex.sdk.utils.Logger;

/**
 * Hosts the float ball while the game runs. It is started with the class of the ball's controller
 * (FLOAT_WINDOW_MANAGER, a singleton with getInstance()) and shows the ball at once
 * (FLOAT_WINDOW_STATUS, 1 unless given); stopping the service closes the ball.
 */
public class FloatWindowService extends Service {

    private static final String TAG = FloatWindowService.class.getName();
    /**
     * Set in onCreate and cleared in onDestroy, so other code can check for the service without
     * binding to it.
     */
    public static boolean isRunning;

    private FloatWindowController controller;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("FLOAT_WINDOW_MANAGER") != null) {
            try {
                // Calls a public static no-argument getInstance on the named class; a missing
                // class or method, a wrong type, or a failure in init or updateUI is caught and
                // only logged, leaving the service running.
                controller = (FloatWindowController) Class.forName(intent.getStringExtra("FLOAT_WINDOW_MANAGER"))
                        .getMethod("getInstance").invoke(null);
                controller.init(this);
                int status = intent.getIntExtra("FLOAT_WINDOW_STATUS", 1);
                // A status of -1 in the intent initialises the controller without any UI update;
                // with no extra the status defaults to 1.
                if (status != -1) {
                    controller.updateUI(status);
                }
            } catch (Exception e) {
                Logger.error(TAG, "no float window controller: " + e);
            }
        }
        // The system does not recreate this service after killing it unless start intents are
        // still pending, so a killed ball does not return by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            controller.onConfigurationChanged();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            // Status 12 goes to the controller before its onDestroy, so that update runs while the
            // controller has not yet torn down.
            controller.updateUI(12);
            controller.onDestroy();
        }
        isRunning = false;
        super.onDestroy();
    }
}
