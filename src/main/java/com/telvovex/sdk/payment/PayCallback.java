package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSRechargeEntity;

/**
 * The recharge callback of directPay: hands the recharge's result, with the recharge as its data,
 * to the consume callback that continues the consume.
 */
final class PayCallback implements ConfigCallback<KSRechargeEntity> {

    private PaymentContext context;
    private KSRechargeEntity recharge;
    private ConsumeCallback callback;

    PayCallback(PaymentContext context, KSRechargeEntity recharge, ConsumeCallback callback) {
        this.context = context;
        this.recharge = recharge;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSRechargeEntity> result) {
        // A result without data is given the recharge, so the consume callback can continue with
        // the recharge that was started.
        if (result.getData() == null) {
            result.setData(recharge);
        }
        callback.finish(result);
    }
}
