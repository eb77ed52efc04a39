/*
 * Waits for auto-login and then sends the stored uc message through the wealth service's sendUcMsg
 * with the caller's callback. If login fails, nothing is sent.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues markMessageRead's server update after auto-login: code 0 runs the query, any other
 * code is reported to the caller.
 */
final class AppMsgUcTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private KSAppMsgUcEntity msg;
    private ConfigCallback callback;

    AppMsgUcTask(WealthContext owner, KSAppMsgUcEntity msg, ConfigCallback callback) {
        this.owner = owner;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            owner.wealthService.sendUcMsg(msg, callback);
        } else {
            // The new ApiResult carries only the login's code, so the caller sees why login
            // failed, for example a login code of 5 arrives as 5, in place of a send result.
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
