/*
 * Runs UserController.submitUserInfo off the calling thread with the user and callback given at
 * construction. The work only leaves the calling thread if the caller uses start(), not run().
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Submits the user's info from a background thread.
 */
final class SubmitUserInfoThread extends Thread {
    private UserController controller;
    private KSUserEntity user;
    private ConfigCallback callback;

    SubmitUserInfoThread(UserController controller, KSUserEntity user, ConfigCallback callback) {
        this.controller = controller;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void run() {
        controller.submitUserInfo(user, callback);
    }
}
