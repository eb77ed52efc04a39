/*
 * Holds the arguments of a deal-log query made before the user was logged in, and replays them
 * once auto-login reports back. Code 0 forwards page, size and the exclusive entity unchanged to
 * the wealth service; any other code goes back to the caller.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues queryExclusiveDealLog after auto-login with the same paging arguments: code 0 runs the
 * query, any other code is reported to the caller.
 */
final class ExclusiveDealLogTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    /**
     * Kept as given, so the replayed query asks for the same page the caller first requested.
     */
    private int pageNum;
    private int pageSize;
    private KSAppUserExclusiveEntity exclusive;
    private ConfigCallback callback;

    ExclusiveDealLogTask(WealthContext owner, int pageNum, int pageSize, KSAppUserExclusiveEntity exclusive, ConfigCallback callback) {
        this.owner = owner;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.exclusive = exclusive;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            owner.wealthService.queryExclusiveDealLog(pageNum, pageSize, exclusive, callback);
        } else {
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
