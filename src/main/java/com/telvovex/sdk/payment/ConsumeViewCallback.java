package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultEnvelope;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSConsumeEntity;

/**
 * Receives what the consume screen leaves when it closes and ends the consume started by
 * startConsume with it; a screen closed without a result is a cancel (1509).
 */
final class ConsumeViewCallback implements ConfigCallback<KSConsumeEntity> {

    private PaymentContext context;
    private ResultEnvelope envelope;

    ConsumeViewCallback(PaymentContext context, ResultEnvelope envelope) {
        this.context = context;
        this.envelope = envelope;
    }

    @Override
    public void finish(ApiResult<KSConsumeEntity> result) {
        // A null result is a screen closed without one; any non-null result keeps its own code,
        // even if it carries no data.
        int status = result == null ? 1509 : result.getCode();
        // With no result or no data, the entity held in the envelope is passed on instead, so
        // exitConsume still gets the consume being handled.
        KSConsumeEntity consume = result == null || result.getData() == null
                ? (KSConsumeEntity) envelope.getEntity() : result.getData();
        // The consume ends through the envelope's callback; this class passes null as the third
        // argument.
        context.exitConsume(status, consume, null, envelope.getCallback());
    }
}
