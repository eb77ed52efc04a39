package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues queryDeals after auto-login: code 0 runs the query, any other code is reported to the
 * caller.
 */
final class DealListTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private ConfigCallback callback;

    DealListTask(WealthContext owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        // On success the query's own result reaches the caller. On failure the login data is
        // dropped and the caller gets a new ApiResult with only the login code.
        if (result.getCode() == 0) {
            owner.wealthService.queryDealLogs(callback);
        } else {
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
