package com.telvovex.sdk.ui.common.activity;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.listener.CloseListener;

/**
 * Ends the bind telephone screen: the caller gets the binding's result, or the cancel code 1509.
 */
final class BindTelCallback implements CloseListener {

    private NoxActivity activity;

    BindTelCallback(NoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // The result is set before finish, so it is in place when the activity ends.
        activity.setCallback(result);
        activity.finish();
    }

    @Override
    public void onCancel() {
        // 1509 tells the caller the screen was closed without binding.
        activity.setCallback(new ApiResult(1509));
        activity.finish();
    }
}
