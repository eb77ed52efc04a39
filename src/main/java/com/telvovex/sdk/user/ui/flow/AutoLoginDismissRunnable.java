package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * After the success prompt: the user check starts, and the activity ends with the login result.
 */
final class AutoLoginDismissRunnable implements Runnable {
    private AutoLoginTask task;
    private NoxActivity activity;
    private ApiResult result;

    AutoLoginDismissRunnable(AutoLoginTask task, NoxActivity activity, ApiResult result) {
        this.task = task;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // The user check starts before the activity ends; the result is set first, so the activity
        // ends with it.
        task.presenter.getCheckUserTask().execute();
        activity.setCallback(result);
        activity.finish();
    }
}
