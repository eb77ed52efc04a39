/*
 * Handles the result of a recharge step that comes before a consume. On success it copies the
 * recharge order id into the pending consume and submits it through the context's consume flow. On
 * any other code it tracks an event and delivers an ApiResult carrying the consume entity to the
 * caller's callback. Code 1604 becomes 1509 and is also reported to the point logger as a cancel,
 * code 6 passes through with a note built from the recharge data, and any other code is passed on
 * with a message.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.stat.PointLogger;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSRechargeEntity;

import org.json.JSONException;
import org.json.JSONObject;

final class ConsumeCallback implements ConfigCallback<KSRechargeEntity> {

    private PaymentContext context;
    private KSConsumeEntity consumeEntity;
    private int type;
    private ConfigCallback callback;

    ConsumeCallback(PaymentContext context, KSConsumeEntity entity, int type, ConfigCallback callback) {
        this.context = context;
        this.consumeEntity = entity;
        this.type = 3;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSRechargeEntity> result) {
        // Stays empty unless the code 6 branch or the failure branch fills it.
        String note = "";
        if (result.getCode() == 0) {
            KSRechargeEntity rechargeEntity = result.getData();
            // The consume must carry the recharge order id before it is submitted, so that the
            // submitted consume points at this recharge.
            this.consumeEntity.setRechargeOrderId(rechargeEntity.getOrderId());
            this.context.consumeFlow.submit(this.consumeEntity, this.callback);
        } else if (result.getCode() == 1604) {
            EventTracker.getInstance().track("ctx_cancel_consume");
            // A cancel (1604) reaches the caller as 1509, with the unchanged consume entity as
            // data.
            ApiResult apiResult = new ApiResult(1509);
            apiResult.setData(this.consumeEntity);
            PaymentContext.deliver(this.callback, apiResult);
            this.context.pointLogger.report(this.context.pointLogger.createEntity(
                    PointLogger.ActionId.CONSUME, KSPointLogEntity.NoxActionStatus.CANCEL, "orderId=" + this.consumeEntity.getOrderId()));
        } else if (result.getCode() == 6) {
            EventTracker.getInstance().track("ctx_waiting_consume");
            ApiResult apiResult = new ApiResult(6);
            KSRechargeEntity rechargeEntity = result.getData();
            // The note becomes a JSON object with the recharge note under "qrcode" and the
            // recharge order id under "payOrderId". If building it throws, the note stays empty
            // and the caller still gets code 6.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qrcode", rechargeEntity.getNote());
                jsonObject.put("payOrderId", rechargeEntity.getOrderId());
                note = jsonObject.toString();
            } catch (JSONException ignored) {}
            this.consumeEntity.setNote(note);
            apiResult.setData(this.consumeEntity);
            PaymentContext.deliver(this.callback, apiResult);
        } else {
            EventTracker.getInstance().track("ctx_fail_consume");
            ApiResult apiResult = new ApiResult();
            int code = result.getCode();
            apiResult.setCode(code);
            // For codes 10162, 10163 and 10164 the result's description becomes the message, while
            // every other code uses the result's message.
            if (code == 10162 || code == 10163 || code == 10164) {
                note = result.getDescription();
            } else {
                note = result.getMessage();
            }
            apiResult.setMessage(note);
            apiResult.setData(this.consumeEntity);
            PaymentContext.deliver(this.callback, apiResult);
        }
    }

}
