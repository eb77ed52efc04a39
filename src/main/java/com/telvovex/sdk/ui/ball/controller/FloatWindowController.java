package com.telvovex.sdk.ui.ball.controller;

import android.content.Context;

/**
 * What the float window service asks of the float ball it hosts.
 */
public interface FloatWindowController {

    void init(Context context);

    void onConfigurationChanged();

    void onDestroy();

    /**
     * Status codes as the service uses them: 1 shows the ball, 12 closes it.
     */
    void updateUI(int status);
}
