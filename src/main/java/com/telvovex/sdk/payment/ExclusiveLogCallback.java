/*
 * Forwards the result of an exclusive-balance log query: success goes to
 * PaymentQuery.onExclusiveDealLogSuccess and failure to onExclusiveDealLogFailure, each with the
 * caller's ConfigCallback.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;

/**
 * 异步查询专区余额流水日志后的回调函数
 */
final class ExclusiveLogCallback implements
        ResultCallback<KSAppUserExclusiveLogEntity> {
    /**
     * 回调接口
     */
    private ConfigCallback callback;
    /**
     * Must be non-null, since both outcomes call a method on it; the callback itself is only
     * passed along and never called here.
     */
    private PaymentQuery owner;

    ExclusiveLogCallback(PaymentQuery owner, ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void
    onSuccess(NoxResult<KSAppUserExclusiveLogEntity> result) {
        // Both outcomes go to PaymentQuery handlers on this callback's owner, with the caller's
        // callback.
        owner.onExclusiveDealLogSuccess(result, callback);
    }

    @Override
    public void onFailure(
            NoxResult<KSAppUserExclusiveLogEntity> result) {
        owner.onExclusiveDealLogFailure(result, callback);

    }

}
