package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues queryOrderPage once the user profile (with its phone number) is loaded: code 0 runs
 * the query, any other code is reported to the caller.
 */
final class OrderPageTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private int page;
    private int pageSize;
    private ConfigCallback callback;

    OrderPageTask(WealthContext owner, int page, int pageSize, ConfigCallback callback) {
        this.owner = owner;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        // This follows loadUserProfile, not auto-login, so code 0 means the profile loaded. Any
        // other code is passed on alone, with no data.
        if (result.getCode() == 0) {
            owner.orderService.queryOrderPage(page, pageSize, callback);
        } else {
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
