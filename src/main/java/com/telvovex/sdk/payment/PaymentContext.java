/*
 * Runs consumption for the signed-in user and the recharges it may need, mostly by delegating to a
 * ConsumeFlow and posting results through a MessageHandler. startConsume checks the session, a
 * positive coin amount and cloud-phone login, then posts message 203, whose handling opens the
 * consume screen. directPay applies one voucher, discount or exclusive reduction, then either
 * submits the consume or recharges the shortfall first. rechargeAndConsume builds a recharge from
 * the consume and binds it to the flow with a RechargeCallback. The plugin overloads wrap a
 * listener in a ConfigCallback and convert the result.
 */
package com.telvovex.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultEnvelope;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.common.listener.ResultListener;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.plugin.utils.PluginUtils;
import com.telvovex.sdk.error.message.ErrorMessages;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSThirdConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSPayResult;
import com.nox.client.entity.KSThirdOrder;
import com.nox.client.listener.OnConsumeListener;
import com.nox.client.listener.OnThirdConsumeListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.wltea.expression.ExpressionEvaluator;
import org.wltea.expression.datameta.Variable;

/**
 * Drives consumption and the recharges it needs.
 */
public final class PaymentContext extends AbstractContext {

    private UserManager userContext;
    private WealthContext wealthContext;
    /**
     * Does the consume, recharge and voucher work; most public methods here only delegate to it,
     * and getListener hands out this same object.
     */
    ConsumeFlow consumeFlow;

    public PaymentContext(AbstractContext abstractContext, Context context) {
        super(abstractContext, context);
        // The handler field comes from AbstractContext; MessageHandler holds this context only
        // weakly, so queued messages do not keep it alive.
        this.handler = new MessageHandler(this);
        this.userContext = (UserManager) ServiceLocator.get("user_context");
        this.wealthContext = (WealthContext) ServiceLocator.get("wealth_context");
        this.consumeFlow = new ConsumeFlow(this, context, abstractContext.getAppEntity());
    }

    /** Evaluates the expression with the amount bound to "money"; 0 when there is no expression. */
    public static long evaluateCoin(long originalCoin, String rule) {
        // Starts at zero, so a rule that throws while being parsed or evaluated yields 0 coins
        // rather than the original amount.
        BigDecimal decimal = new BigDecimal(0);
        if (rule != null && !rule.equals("")) {
            try {
                List<Variable> v = new ArrayList<Variable>();
                v.add(Variable.createVariable("money", originalCoin));
                // The amount is bound as the variable money; a null result fails at toString and
                // is caught, leaving 0.
                Object obj = ExpressionEvaluator.evaluate(rule, v);
                decimal = new BigDecimal(obj.toString());
                decimal.setScale(0, RoundingMode.DOWN);
            } catch (Exception e) {
                // ignoring...
            }
            // longValue drops any fraction: a rule like money*0.8 with 99 coins evaluates to 79.2
            // and returns 79.
            originalCoin = decimal.longValue();
        } else {
            originalCoin = 0;
        }
        return originalCoin;
    }

    /**
     * Reads the "qrcode" field of the note JSON; returns null for a null entity or note, or when the
     * note is not JSON or lacks the field.
     */
    public static String getQrCode(KSConsumeEntity kSConsumeEntity) {
        if (kSConsumeEntity != null && kSConsumeEntity.getNote() != null) {
            String str = kSConsumeEntity.getNote();
            try {
               // getString throws when the field is missing, and the catch turns that into a null
               // return.
               return new JSONObject(str).getString("qrcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void submitConsume(KSConsumeEntity kSConsumeEntity, KSUserEntity kSUserEntity, ConfigCallback configCallback, int consumeStatus) {
        EventTracker.getInstance().track("ctx_submit_consume");
        // The dynamic code must be stored before submitting, since the submit reads it from
        // the flow.
        this.consumeFlow.setDynamicCode(kSUserEntity.getDynamicCode());
        this.consumeFlow.submit(kSConsumeEntity, configCallback);
    }

    /**
     * Receives the result a pay channel's screen hands back to the consume screen.
     */
    public final ResultListener getListener() {
        return this.consumeFlow;
    }

    public final void destroy() {
        // Message 108 calls this before delivering its result.
        this.consumeFlow.destroy();
    }

    public final void queryVouchers(int pageNum, int pageSize, ConfigCallback configCallback) {
        this.consumeFlow.queryVouchers(pageNum, pageSize, configCallback);
    }

    /**
     * Posts the exit as message 109, whose handling delivers the envelope's result to callback.
     */
    public final void exitConsume(int status, KSConsumeEntity kSConsumeEntity, ConfigCallback configCallback, ConfigCallback callback) {
        int state;
        EventTracker.getInstance().track("ctx_exit_consume");
        ApiResult apiResult = new ApiResult(status);
        // A null entity is replaced with an empty one, so the status and the cleared note can
        // still be sent.
        if (kSConsumeEntity == null) {
            kSConsumeEntity = new KSConsumeEntity();
        }
        // Status 0 maps to consume status 2, 1509 (the cloud-phone code startConsume returns) maps
        // to 1, and any other status, such as 1003, maps to 3.
        if (status == 0) {
            state = 2;
        } else if (status == 1509) {
            state = 1;
        } else {
            state = 3;
        }
        kSConsumeEntity.setConsumeStatus(state);
        // The note is emptied, so getQrCode on this entity returns null afterwards.
        kSConsumeEntity.setNote("");
        apiResult.setData(kSConsumeEntity);
        this.handler.obtainMessage(109, new ResultEnvelope(status, kSConsumeEntity, callback)).sendToTarget();
    }

    public final void directPay(Activity activity, KSConsumeEntity consume, KSBalanceEntity balance, KSAppUserExclusiveEntity exclusive, ConfigCallback configCallback) {
        EventTracker.getInstance().track("ctx_direct_pay");
        // Without an order id nothing is charged: the caller gets 1506 with the untouched entity
        // and the method returns.
        if (consume.getOrderId() == null) {
            ApiResult apiResult = new ApiResult(1506);
            apiResult.setData(consume);
            deliver(configCallback, apiResult);
            EventTracker.getInstance().track("ctx_consume_no_order");
            return;
        }
        // The uid and app fields are stamped before any branch, so both the submit path and the
        // recharge path carry them.
        consume.setUid(this.getUser().getUid());
        consume.setAppId(this.getAppEntity().getAppId());
        consume.setAppName(this.getAppEntity().getAppName());
        Long amount = consume.getOrderCoin();
        String exKey = consume.getExKey();
        String voucherKey = consume.getVoucherKey();
        Long voucherPrice = consume.getVoucherPrice();
        String disKey = consume.getDisKey();
        String disRate = consume.getDisRate();

        // Only the first present key applies, in the order voucher, discount, exclusive. A
        // 100-coin order with a 30-coin voucher costs 70, and a 120-coin voucher brings it to 0.
        // An exclusive key with 150 exclusive coins leaves -50, which also counts as nothing to
        // pay.
        if (voucherKey != null && !voucherKey.equals("")) {
            amount = WealthContext.nonNegativeDiff(amount, voucherPrice);
        } else if (disKey != null && !disKey.equals("")) {
            amount = OrderService.calculateDiscount(amount, disRate);
        } else if (exclusive != null && exKey != null && !exKey.equals("")) {
            amount = amount - exclusive.getExCoin();
        }

        // Submits straight away when the reductions leave nothing to pay; otherwise the balance is
        // checked.
        if (amount <= 0) {
            submitConsume(consume, this.getUser(), configCallback, 3);
        } else if (balance == null || ((amount = amount - balance.getBalanceCoin()) > 0)) {
            KSRechargeEntity kSRechargeEntity = new KSRechargeEntity();
            kSRechargeEntity.setGoodsTitle(consume.getGoodsTitle());
            kSRechargeEntity.setGoodsDesc(consume.getGoodsDesc());
            kSRechargeEntity.setPayedType(consume.getPayedType());
            kSRechargeEntity.setOrderMoney(amount);

            // The recharge result reaches PayCallback, which is given a ConsumeCallback carrying
            // this consume and the caller's callback.
            ConsumeCallback consumeCallback = new ConsumeCallback(this, consume, 3, configCallback);
            PayCallback payCallback = new PayCallback(this, kSRechargeEntity, consumeCallback);

            this.consumeFlow.recharge(activity, kSRechargeEntity, 2, payCallback);
        } else {
            submitConsume(consume, this.getUser(), configCallback, 3);
        }

    }

    public final void bindPayResult(ResultEnvelope<KSRechargeEntity> envelope) {
        Logger.info("NoxPaymentContext", "bindPayResultService");
        this.consumeFlow.bindPayResult(envelope);
    }

    public final void bindCallback(ConfigCallback callback) {
        this.consumeFlow.bindCallback(callback);
    }

    public final void startConsume(KSConsumeEntity consume, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_start_consume");
        Logger.debug("startConsume", "begin");
        // Checks run in this order and the first failure wins, each answered with the consume as
        // data. No ready session gives 1003, a zero or negative orderCoin gives 1510 with its
        // message, and a cloud-phone login gives 1509.
        if (!userContext.isSessionReady()) {  // User session is not valid!
            ApiResult apiResult = new ApiResult(1003);
            apiResult.setData(consume);
            deliver(callback, apiResult);
        } else if (consume.getOrderCoin() <= 0) {  // orderCoin must be positive!
            ApiResult apiResult = new ApiResult(1510, ErrorMessages.getMessage(1510));
            apiResult.setData(consume);
            deliver(callback, apiResult);
            EventTracker.getInstance().track("ctx_illegal_consume");
        } else if (UserManager.isCloudPhoneLogin()) {
            ApiResult apiResult = new ApiResult(1509);
            apiResult.setData(consume);
            deliver(callback, apiResult);
        } else {
            // Going through the handler means the consume screen is opened from the handler's
            // message loop, not from the caller's stack.
            this.handler.obtainMessage(203, new ResultEnvelope(consume, callback)).sendToTarget();
        }
    }

    public final void thirdPartyConsume(KSThirdConsumeEntity kSThirdConsumeEntity, ConfigCallback callback) {
        this.consumeFlow.thirdPartyConsume(kSThirdConsumeEntity, callback);
    }

    public final void consumeWithoutOrder(KSConsumeEntity consume, ConfigCallback callback) {
        // An entity that already has an order id is answered at once with code 0 and returned as
        // data; only one without an id goes to the flow's consume.
        if (consume.getOrderId() != null) {
            EventTracker.getInstance().track("ctx_consume_no_order");
            ApiResult apiResult = new ApiResult(0);
            apiResult.setData(consume);
            deliver(callback, apiResult);
        } else {
            this.consumeFlow.consume(1, consume, callback);
        }
    }

    /**
     * Recharge and when the recharge was successful begin the consumption
     */
    public final void rechargeAndConsume(KSConsumeEntity consume, ConfigCallback callback) {
        String orderId;

        KSRechargeEntity kSRechargeEntity = new KSRechargeEntity();
        kSRechargeEntity.setGoodsTitle(consume.getGoodsTitle());
        kSRechargeEntity.setGoodsDesc(consume.getGoodsDesc());
        kSRechargeEntity.setOrderMoney(consume.getOrderCoin());
        kSRechargeEntity.setPayedType(consume.getPayedType());
        // A non-empty JSON note with payOrderId sets the recharge's order id and the consume's
        // recharge order id; a non-JSON note or a missing key is ignored.
        String note = consume.getNote();
        if (note != null) {
            try {
                if (!note.equals("")) {
                    orderId = new JSONObject(note).getString("payOrderId");
                    kSRechargeEntity.setOrderId(orderId);
                    consume.setRechargeOrderId(orderId);
                }
            } catch (JSONException ignored) {}
        }
        Integer payedType = consume.getPayedType();
        // True only when payedType equals 50; then the consume's own order id replaces any
        // payOrderId from the note, and both extras are copied.
        if (!(payedType == null || !payedType.equals(50))) {
            kSRechargeEntity.setOrderId(consume.getOrderId());
            kSRechargeEntity.setExtraA(consume.getExtraA());
            kSRechargeEntity.setExtraB(consume.getExtraB());
        }
        consume.setAppId(this.getAppEntity().getAppId());
        consume.setAppName(this.getAppEntity().getAppName());
        RechargeCallback rechargeCallback = new RechargeCallback(this, payedType, consume, callback);

        // The recharge goes straight to bindPayResult, with RechargeCallback holding the consume,
        // its payedType and the caller's callback.
        this.bindPayResult(new ResultEnvelope<KSRechargeEntity>(6, kSRechargeEntity, rechargeCallback));
    }

    /**
     * The plugins' consume: startConsume, its result handed over as a NoxEvent.
     */
    public final void startConsume(KSConsumeEntity consume, final OnConsumeListener listener) {
        // Same checks and flow as startConsume; the result is copied into a KSPayResult before the
        // plugin listener gets it.
        startConsume(consume, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, KSPayResult.class));
            }
        });
    }

    public final void thirdPartyConsume(KSThirdConsumeEntity thirdConsume, final OnThirdConsumeListener listener) {
        // The third-party result is copied into a KSThirdOrder for the plugin listener.
        thirdPartyConsume(thirdConsume, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, KSThirdOrder.class));
            }
        });
    }

    public final void rechargeAndConsume(KSConsumeEntity consume, final OnConsumeListener listener) {
        // The result reaches the plugin listener as a KSPayResult.
        rechargeAndConsume(consume, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, KSPayResult.class));
            }
        });
    }

    static final class MessageHandler extends Handler {

        private WeakReference<PaymentContext> ref;

        public MessageHandler(PaymentContext paymentContext) {
            this.ref = new WeakReference<>(paymentContext);
        }

        @Override
        public final void handleMessage(Message message) {
            PaymentContext paymentContext = this.ref.get();
            switch (message.what) {
                // Destroys the flow before delivering, so the callback runs after cleanup.
                case 108: {
                    ResultEnvelope envelope = (ResultEnvelope) message.obj;
                    paymentContext.destroy();
                    envelope.deliver(envelope.getResult());
                    return;
                }
                // Messages 109 and 112 only deliver the stored result.
                case 109: {
                    ResultEnvelope envelope = (ResultEnvelope) message.obj;
                    envelope.deliver(envelope.getResult());
                    return;
                }
                case 110: // Bind Callback for consumeFlow
                    paymentContext.bindPayResult((ResultEnvelope) message.obj);
                    return;
                case 112: {
                    ResultEnvelope envelope = (ResultEnvelope) message.obj;
                    envelope.deliver(envelope.getResult());
                    return;
                }
                case 203: {
                    ResultEnvelope obj = (ResultEnvelope) message.obj;
                    Logger.info("bingfatest", ((KSConsumeEntity) obj.getEntity()).getGoodsTitle());
                    // Opens the consume screen for the posted entity; ConsumeViewCallback gets
                    // both the context and the original envelope with the caller's callback.
                    NavigationManager.getInstance().openConsume(paymentContext.context, (KSConsumeEntity) obj.getEntity(), new ConsumeViewCallback(
                            paymentContext, obj));
                    return;
                }
                // Any other message code is ignored.
                default:
                    return;
            }
        }

    }

}
