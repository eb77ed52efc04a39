package com.telvovex.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvovex.sdk.common.listener.ResultListener;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultEnvelope;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.error.message.ErrorMessages;
import com.telvovex.sdk.payment.remote.RemoteClient;
import com.telvovex.sdk.payment.result.PayResult;
import com.telvovex.sdk.payment.service.PayResultService;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSThirdConsumeEntity;

import paychannel.ChannelPay;

/**
 * The consume and recharge engine on the pay server: it creates consume and recharge orders,
 * submits consumes, and hands a recharge to the channel its pay type names: QR channels hand back
 * the code to show (code 6), app channels get the order in their SDK's screen. The result that
 * screen hands back binds the pay result service, which follows the recharge until the pay server
 * reports it paid or failed. Results go back through the context's handler: 112 delivers, 110
 * binds the pay result service, 108 ends the flow and delivers.
 */
final class ConsumeFlow implements ResultListener {

    private static final String TAG = "NoxPaymentContext";
    /** Status queries of one recharge, 3 s apart, before it is given up as still pending. */
    private static final int MAX_QUERIES = 20;
    /**
     * The first query runs at once and 19 more follow 3 s apart, so the 20th pending answer ends
     * the recharge with 1002 after about 57 s, plus answer times.
     */
    private static final long QUERY_INTERVAL = 3000;

    private PaymentContext context;
    private String dynamicCode;
    private PayResultService payResultService;
    private KSRechargeEntity pendingRecharge;
    private ConfigCallback pendingCallback;
    private int queries;
    private Runnable poller;

    ConsumeFlow(PaymentContext context, Context androidContext, KSAppEntity appEntity) {
        this.context = context;
    }

    final void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    private <V extends KSBaseEntity> void run(NoxTask<V, V> task, V entity, ConfigCallback callback) {
        RemoteClient.run(task, entity, new TaskResultCallback<V>(entity, callback));
    }

    /**
     * Submits the consume with the user's dynamic code; the result carries the consume.
     */
    final void submit(KSConsumeEntity consume, ConfigCallback callback) {
        // With no dynamic code set, the user keeps whatever code it had.
        if (context.getUser() != null && dynamicCode != null) {
            context.getUser().setDynamicCode(dynamicCode);
        }
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, RemoteClient.HOST + "consume/submit") {
        }, consume, callback);
    }

    /**
     * Creates the consume's order; the result carries the consume with its order id.
     */
    final void consume(int mode, KSConsumeEntity consume, ConfigCallback callback) {
        Logger.info(TAG, "consume mode=" + mode);
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, RemoteClient.HOST + "consume/order") {
        }, consume, callback);
    }

    final void thirdPartyConsume(KSThirdConsumeEntity entity, ConfigCallback callback) {
        run(new NoxTask<KSThirdConsumeEntity, KSThirdConsumeEntity>(context, RemoteClient.HOST + "consume/third") {
        }, entity, callback);
    }

    /**
     * A page of the user's vouchers.
     */
    final void queryVouchers(int pageNum, int pageSize, ConfigCallback callback) {
        KSAppActiveVoucherUserEntity entity = new KSAppActiveVoucherUserEntity();
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        run(new NoxTask<KSAppActiveVoucherUserEntity, KSAppActiveVoucherUserEntity>(context, RemoteClient.HOST + "voucher/list") {
        }, entity, callback);
    }

    /**
     * Creates a recharge order of the given type for the recharge's amount. A QR channel (25, 26)
     * reports code 6 with the recharge, whose note holds the QR code; an app channel gets the
     * order (the note) in its screen on the activity, and the recharge waits for its result.
     */
    final void recharge(final Activity activity, final KSRechargeEntity recharge, int type, final ConfigCallback callback) {
        Logger.info(TAG, "recharge type=" + type + " payedType=" + recharge.getPayedType());
        run(new NoxTask<KSRechargeEntity, KSRechargeEntity>(context, RemoteClient.HOST + "recharge/order") {
        }, recharge, new ConfigCallback<KSRechargeEntity>() {
            @Override
            public void finish(ApiResult<KSRechargeEntity> result) {
                // A failed order carries the caller's recharge rather than server data, and is
                // delivered through 112.
                if (result.getCode() != 0) {
                    result.setData(recharge);
                    post(112, result, callback);
                    return;
                }
                // Only the order id and note are copied from the server, so the caller's own
                // entity is passed on.
                recharge.setOrderId(result.getData().getOrderId());
                recharge.setNote(result.getData().getNote());
                Integer payedType = recharge.getPayedType();
                // A null pay type counts as an app channel and reaches ChannelPay as 0.
                if (payedType != null && (payedType == 25 || payedType == 26)) {
                    ApiResult<KSRechargeEntity> waiting = new ApiResult<KSRechargeEntity>(6);
                    waiting.setData(recharge);
                    post(112, waiting, callback);
                } else {
                    // Any recharge followed before is dropped first, so its poller can never
                    // report to the new callback.
                    stopPolling();
                    pendingRecharge = recharge;
                    context.bindCallback(callback);
                    // onResult ignores the channel's answer unless both a recharge and a callback
                    // are pending at that time.
                    ChannelPay.pay(activity, payedType == null ? 0 : payedType, recharge.getNote());
                }
            }
        });
    }

    private void post(int what, ApiResult result, ConfigCallback callback) {
        // Results go through the context's handler with their callback, not straight to the
        // callback.
        context.getHandler().obtainMessage(what, new ResultEnvelope(result, callback)).sendToTarget();
    }

    /**
     * Follows the envelope's recharge until it is paid, and reports to the envelope's callback.
     */
    final void bindPayResult(ResultEnvelope<KSRechargeEntity> envelope) {
        follow((KSRechargeEntity) envelope.getEntity(), envelope.getCallback());
    }

    /**
     * The callback the followed recharge reports to from now on.
     */
    final void bindCallback(ConfigCallback callback) {
        this.pendingCallback = callback;
    }

    private void follow(KSRechargeEntity recharge, ConfigCallback callback) {
        // An earlier poller is removed before the new service exists, so it cannot query for this
        // recharge.
        stopPolling();
        this.pendingRecharge = recharge;
        this.pendingCallback = callback;
        this.queries = 0;
        this.payResultService = new PayResultService(context, new PayResultService.ResultListener() {
            @Override
            public void onSuccess(ApiResult<KSRechargeEntity> result) {
                // The result is rebuilt with code 0 and the recharge the service returned.
                ApiResult<KSRechargeEntity> paid = new ApiResult<KSRechargeEntity>(0);
                paid.setData(result.getData());
                report(paid);
            }

            @Override
            public void onPending() {
                if (queries < MAX_QUERIES) {
                    schedule();
                } else {
                    ApiResult<KSRechargeEntity> unpaid = new ApiResult<KSRechargeEntity>(1002, ErrorMessages.getMessage(1002));
                    // pendingRecharge is read before report clears it, so the 1002 result carries
                    // the followed recharge.
                    unpaid.setData(pendingRecharge);
                    report(unpaid);
                }
            }

            @Override
            public void onFailure(ApiResult<KSRechargeEntity> result) {
                report(result);
            }
        });
        query();
    }

    private void query() {
        // The count rises before the query, so the first query already counts as 1.
        queries++;
        payResultService.query(pendingRecharge);
    }

    private void schedule() {
        poller = new Runnable() {
            @Override
            public void run() {
                // A poller that runs after stopPolling finds no service and does nothing.
                if (payResultService != null) {
                    query();
                }
            }
        };
        context.getHandler().postDelayed(poller, QUERY_INTERVAL);
    }

    private void report(ApiResult<KSRechargeEntity> result) {
        // The callback is taken before stopPolling clears it.
        ConfigCallback callback = pendingCallback;
        stopPolling();
        if (callback != null) {
            // With no callback the result is dropped, but polling has still stopped.
            post(108, result, callback);
        }
    }

    private void stopPolling() {
        if (poller != null) {
            context.getHandler().removeCallbacks(poller);
            poller = null;
        }
        payResultService = null;
        pendingRecharge = null;
        pendingCallback = null;
    }

    /**
     * A pay channel's screen has closed: a recharge the player cancelled there (Alipay's 6001)
     * ends as cancelled (1604), any other is followed on the pay server from now on.
     */
    @Override
    public void onResult(Intent data) {
        // A channel answer with nothing pending, or after the result was already reported, is
        // ignored.
        if (pendingRecharge == null || pendingCallback == null) {
            return;
        }
        // A missing intent gives PayResult a null string.
        PayResult payResult = new PayResult(data == null ? null : data.getStringExtra("result"));
        if (payResult.getCode() == 6001) {
            ApiResult<KSRechargeEntity> cancelled = new ApiResult<KSRechargeEntity>(1604, payResult.getMessage());
            cancelled.setData(pendingRecharge);
            report(cancelled);
        } else {
            // Through 110 the recharge and callback are handed back to bindPayResult, where follow
            // resets the query count and starts polling.
            context.getHandler().obtainMessage(110, new ResultEnvelope<KSRechargeEntity>(pendingRecharge, pendingCallback)).sendToTarget();
        }
    }

    final void destroy() {
        // Stops any scheduled query and drops the pending recharge and callback without reporting
        // to it.
        stopPolling();
    }
}
