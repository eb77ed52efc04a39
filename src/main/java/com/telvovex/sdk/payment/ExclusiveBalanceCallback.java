/*
 * Forwards the result of an exclusive-balance query to PaymentQuery: onExclusiveBalanceSuccess on
 * success and notifyExclusiveBalanceFailure on failure, each given the caller's ConfigCallback.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppUserExclusiveEntity;

/**
 * 异步查询专区余额后的回调函数
 */
final class ExclusiveBalanceCallback implements
        ResultCallback<KSAppUserExclusiveEntity> {
    /**
     * 回调接口
     */
    private ConfigCallback callback;
    /**
     * The owner handles both outcomes; both go through its handler
     * methods.
     */
    private PaymentQuery owner;

    /**
     * The owner must be non-null, since each outcome calls a method on it; the callback is only
     * passed along.
     */
    ExclusiveBalanceCallback(PaymentQuery owner, ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(NoxResult<KSAppUserExclusiveEntity> result) {
        owner.onExclusiveBalanceSuccess(result, callback);
    }

    @Override
    public void onFailure(NoxResult<KSAppUserExclusiveEntity> result) {
        // Failure goes to the owner's notifyExclusiveBalanceFailure.
        owner.notifyExclusiveBalanceFailure(result, callback);
    }

}
