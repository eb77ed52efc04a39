package com.telvovex.sdk.ui.ball.controller;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Told by the wallet when the message dots change; the ball shows or hides its dot.
 */
final class WealthCallback implements ConfigCallback {

    private FloatWindowManager manager;

    WealthCallback(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void finish(ApiResult result) {
        // The result itself is ignored; the dot is refreshed for every outcome, failures included.
        manager.refreshDot();
    }
}
