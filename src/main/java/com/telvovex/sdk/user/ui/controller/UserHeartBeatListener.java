/*
 * Handles each heartbeat reply by logging its code. For six fixed codes, it also opens the
 * anti-indulgence screen through NavigationManager, passing the server's message as the text. Any
 * other code, a success included, is only logged.
 */
package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserHeartBeatEntity;

/**
 * 在线上报结果: an anti-indulgence code in a heartbeat's answer shows its text, as the user check
 * does.
 */
public final class UserHeartBeatListener implements ConfigCallback<KSUserHeartBeatEntity> {

    private static final String TAG = UserHeartBeatListener.class.getName();
    private UserManager userContext;

    public UserHeartBeatListener(UserManager userContext) {
        this.userContext = userContext;
    }

    @Override
    public final void finish(ApiResult<KSUserHeartBeatEntity> result) {
        Logger.info(TAG, "heartBeat status:" + result.getCode());
        // Only these six values lead to the screen; any code outside them, whether success or
        // error, shows nothing.
        if (result.getCode() == 10156
                || result.getCode() == 10157
                || result.getCode() == 10158
                || result.getCode() == 10159
                || result.getCode() == 10012
                || result.getCode() == 10013) {
            // The message from the reply is passed on unchanged as the text to show, together with
            // the user context's Android context.
            NavigationManager.getInstance().openAntiIndulgence(userContext.getContext(), result.getMessage());
        }
    }
}
