package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues queryAppMessages after auto-login with the same paging arguments: code 0
 * runs the query, any other code is reported to the caller.
 */
final class AppMessagesTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private int pageNum;
    private int pageSize;
    private ConfigCallback callback;

    AppMessagesTask(WealthContext owner, int pageNum, int pageSize, ConfigCallback callback) {
        this.owner = owner;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            // The paging arguments kept from the original call are used, and the callback gets the
            // messages.
            owner.wealthService.queryAppMessages(pageNum, pageSize, callback);
        } else {
            // Only the login code is passed on, so login data never reaches a callback expecting
            // messages.
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
