/*
 * Adapts the exclusive balance list query's ResultCallback to PaymentQuery: each outcome goes
 * straight to the owner's matching method with the ConfigCallback captured here. That lets
 * PaymentQuery decide what the caller is told.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppUserExclusiveEntity;

/**
 * 异步查询专区余额后的回调函数
 */
final class ExclusiveBalanceListCallback implements
        ResultCallback<KSAppUserExclusiveEntity> {
    /**
     * 回调接口
     */
    private ConfigCallback callback;
    /**
     * Forwards both outcomes of the exclusive balance list query to PaymentQuery, along with the
     * caller's callback.
     */
    private PaymentQuery owner;

    /**
     * Both fields are set only here, and owner must be non-null because either outcome calls it.
     */
    ExclusiveBalanceListCallback(PaymentQuery owner, ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(
            NoxResult<KSAppUserExclusiveEntity> result) {
        owner.onExclusiveBalanceListSuccess(result, callback);
    }

    @Override
    public void onFailure(
            NoxResult<KSAppUserExclusiveEntity> result) {
        // A failure is forwarded with the same callback, so the owner can report it to the caller.
        owner.onExclusiveBalanceListFailure(result, callback);
    }


}
