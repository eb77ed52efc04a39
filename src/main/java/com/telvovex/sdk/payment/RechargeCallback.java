/*
 * Handles the result of a recharge that comes before a consume. On success with payedType 50, the
 * consume is reported as done without being submitted and the context is destroyed. On success
 * with any other or a null payedType, the consume is submitted through the context's consume flow.
 * A cancel (1604) becomes 1509 and any other code is passed on with its message, each delivered
 * with the consume entity, and the context is destroyed after each of these deliveries.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSRechargeEntity;

final class RechargeCallback implements ConfigCallback<KSRechargeEntity> {

    private PaymentContext context;
    /**
     * Boxed so it can be null, and null is handled like any value other than 50.
     */
    private Integer payedType;
    private KSConsumeEntity consumeEntity;
    private ConfigCallback callback;

    RechargeCallback(PaymentContext context, Integer payedType, KSConsumeEntity entity, ConfigCallback callback) {
        this.context = context;
        this.payedType = payedType;
        this.consumeEntity = entity;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSRechargeEntity> result) {
        if (result.getCode() == 0) {
            Logger.info("NoxPaymentContext", "OnRechargeListener success");
            // The null check comes first because calling equals on a null payedType would throw.
            if (this.payedType != null && this.payedType.equals(50)) {
                Logger.info("NoxPaymentContext", "Third Consume success");
                ApiResult apiResult = new ApiResult(0);
                apiResult.setData(this.consumeEntity);
                PaymentContext.deliver(this.callback, apiResult);
                // The return keeps the consume from also being submitted below.
                this.context.destroy();
                return;
            }
            Logger.info("NoxPaymentContext", "Do Submit Consume");
            // Unlike the other branches, this one does not destroy the context, so it is still
            // there when consumeFlow handles the submitted consume.
            this.context.consumeFlow.submit(this.consumeEntity, this.callback);
        } else if (result.getCode() == 1604) {
            Logger.info("NoxPaymentContext", "Consume Cancel");
            EventTracker.getInstance().track("ctx_cancel_consume");
            ApiResult apiResult = new ApiResult(1509);
            apiResult.setData(this.consumeEntity);
            PaymentContext.deliver(this.callback, apiResult);
            this.context.destroy();
        } else {
            Logger.info("NoxPaymentContext", "Consume Fail");
            EventTracker.getInstance().track("ctx_fail_consume");
            ApiResult apiResult = new ApiResult(result.getCode());
            apiResult.setMessage(result.getMessage());
            apiResult.setData(this.consumeEntity);
            PaymentContext.deliver(this.callback, apiResult);
            this.context.destroy();
        }
    }

}
