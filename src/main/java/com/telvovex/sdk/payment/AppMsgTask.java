/*
 * Holds one app message and the caller's callback until auto-login answers, then either hands both
 * to the wealth service's sendAppMsg or reports the login's failure code.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues markAppMessageRead after auto-login: code 0 runs the query, any other code is reported to
 * the caller.
 */
final class AppMsgTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private KSAppMsgEntity msg;
    private ConfigCallback callback;

    AppMsgTask(WealthContext owner, KSAppMsgEntity msg, ConfigCallback callback) {
        this.owner = owner;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        // Only code 0 goes on to send. Any other login code is wrapped in a new ApiResult, so the
        // caller learns of a login failure through the same callback it gave for the send.
        if (result.getCode() == 0) {
            owner.wealthService.sendAppMsg(msg, callback);
        } else {
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
