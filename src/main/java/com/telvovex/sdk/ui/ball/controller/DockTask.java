package com.telvovex.sdk.ui.ball.controller;

/**
 * Docks the idle ball at its side of the screen (status 5).
 */
final class DockTask implements Runnable {

    private FloatWindowManager manager;

    DockTask(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Runs on the manager's handler, where AutoHideTask posts it.
        manager.updateUI(5);
    }
}
