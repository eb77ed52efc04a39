/*
 * Login-flow counterpart of the auto-login user check. Code 0 starts LoginPresenter's heartbeat.
 * Codes 10156 to 10159, 10012 and 10013 open the anti-indulgence screen with the user manager's
 * context. Other codes are dropped with no log or UI.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserCheckEntity;

final class LoginCheckUserCallback implements ConfigCallback<KSUserCheckEntity> {

    private LoginCheckUserTask task;
    
    LoginCheckUserCallback(LoginCheckUserTask task) {
        this.task = task;
    }

    @Override
    public void finish(ApiResult<KSUserCheckEntity> result) {
        if (result.getCode() == 0) {
            task.presenter.getHeartBeatTask().execute();
        } else if (result.getCode() == 10156
                || result.getCode() == 10157
                || result.getCode() == 10158
                || result.getCode() == 10159
                || result.getCode() == 10012
                || result.getCode() == 10013) {
            // Codes 10156 to 10159 read getDescription, while 10012 and 10013 read getMessage. For
            // example, code 10013 shows result.getMessage().
            String errMsg = null;
            if (result.getCode() == 10156
                    || result.getCode() == 10157
                    || result.getCode() == 10158
                    || result.getCode() == 10159) {
                errMsg = result.getDescription();
            } else {
                errMsg = result.getMessage();
            }
            NavigationManager.getInstance().openAntiIndulgence(
                    task.presenter.userContext.getContext(), errMsg);
        }
    }
}
