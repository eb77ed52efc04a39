/*
 * Acts on the result of the user check started by CheckUserCallback. Code 0 starts the online
 * report through the owning controller's heartbeat callback. Six listed codes call
 * openAntiIndulgence with an alert text, and every other code is ignored.
 */
package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSUserCheckEntity;

final class CheckUserResultListener implements ConfigCallback<KSUserCheckEntity> {

    private CheckUserCallback callbackHolder;

    CheckUserResultListener(CheckUserCallback checkUserCallback) {
        this.callbackHolder = checkUserCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserCheckEntity> result) {
        // 成功
        if (result.getCode() == 0) {
            // 成功后执行在线上报回调
            callbackHolder.owner.getHeartBeatCallback().execute();
        } else if (result.getCode() == 10156
                || result.getCode() == 10157
                || result.getCode() == 10158
                || result.getCode() == 10159
                || result.getCode() == 10012
                || result.getCode() == 10013) {
            // 其余状态弹出提示
            UserManager userContext = (UserManager) ServiceLocator.get("user_context");
            // Codes 10156 to 10159 show the result's detail, while 10012 and 10013 show its
            // message; for example, 10157 shows getDetail().
            String alertText = result.getCode() != 10156
                    && result.getCode() != 10157
                    && result.getCode() != 10158
                    && result.getCode() != 10159
                    ? result.getMessage() : result.getDetail();
            // The screen opens with the Android context of the UserManager taken from the service
            // locator.
            NavigationManager.getInstance().openAntiIndulgence(userContext.getContext(), alertText);
        }
    }
}
