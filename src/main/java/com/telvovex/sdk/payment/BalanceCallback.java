/*
 * Forwards a balance query's result to PaymentQuery, to onBalanceSuccess or onBalanceFailure,
 * together with the caller's callback.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSBalanceEntity;

/**
 * 异步查询余额后的回调函数
 */
final class BalanceCallback implements
        ResultCallback<KSBalanceEntity> {
    /**
     * 回调接口
     */
    private ConfigCallback callback;
    /**
     * Both outcomes go to this PaymentQuery's handlers; the callback is never called here
     * directly, only passed along.
     */
    private PaymentQuery owner;

    BalanceCallback(PaymentQuery owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NoxResult<KSBalanceEntity> result) {
        owner.onBalanceSuccess(result, callback);
    }

    @Override
    public void onFailure(NoxResult<KSBalanceEntity> result) {
        owner.onBalanceFailure(result, callback);
    }

}
