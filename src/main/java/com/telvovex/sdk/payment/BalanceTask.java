/*
 * Continues a balance query after auto-login. A login result with code 0 runs the balance query
 * through the owner's PaymentQuery. Any other code is reported to the caller with that code and no
 * data, and a failure event is tracked.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSUserEntity;

final class BalanceTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private ConfigCallback callback;

    BalanceTask(WealthContext owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            owner.wealthService.queryBalance(callback);
        } else {
            WealthContext.notifyResult(callback, new ApiResult<>(result.getCode()));
            EventTracker.getInstance().track("ctx_fail_auto_login");
        }
    }
}
