package com.telvovex.sdk.ui.ball.controller;

/**
 * Runs a while after the ball was shown: a ball still left alone (status 1) becomes idle (3) and
 * starts docking.
 */
final class AutoHideTask implements Runnable {

    private FloatWindowManager manager;

    AutoHideTask(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // A ball whose status changed since it was shown is left as it is.
        if (manager.getCurrentStatus() == 1) {
            manager.setCurrentStatus(3);
            // Docking is posted to the handler, not run here.
            manager.handler.post(FloatWindowManager.getDockTask(manager));
        }
    }
}
