package com.telvovex.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvovex.sdk.common.listener.ResultListener;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultEnvelope;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.payment.service.PayResultService;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSThirdConsumeEntity;

/**
 * The consume and recharge engine on the pay server: it creates consume and recharge orders,
 * submits consumes, and follows a recharge until the pay server reports it paid or failed (QR
 * channels hand back the code to show instead, code 6). A result a pay channel's screen hands
 * back makes it ask at once.
 */
final class ConsumeFlow implements ResultListener {

    private static final String TAG = "NoxPaymentContext";
    private static final String HOST = "POST:https://pay.sdkvendor.example/ws/";
    /** Status queries of one recharge, 3 s apart, before it is given up as still pending. */
    private static final int MAX_QUERIES = 20;
    private static final long QUERY_INTERVAL = 3000;

    private PaymentContext2 context;
    private String dynamicCode;
    private PayResultService payResultService;
    private KSRechargeEntity pendingRecharge;
    private ConfigCallback pendingCallback;
    private int queries;
    private Runnable poller;

    ConsumeFlow(PaymentContext2 context, Context androidContext, KSAppEntity appEntity) {
        this.context = context;
    }

    final void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    private <V extends KSBaseEntity> void run(NoxTask<V, V> task, V entity, ConfigCallback callback) {
        task.registerCallback(new TaskResultCallback<V>(entity, callback));
        TaskParams params = new TaskParams();
        params.setEntity(entity);
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }

    /**
     * Submits the consume with the user's dynamic code; the result carries the consume.
     */
    final void submit(KSConsumeEntity consume, ConfigCallback callback) {
        if (context.getUser() != null && dynamicCode != null) {
            context.getUser().setDynamicCode(dynamicCode);
        }
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, HOST + "consume/submit") {
        }, consume, callback);
    }

    /**
     * Creates the consume's order; the result carries the consume with its order id.
     */
    final void consume(int mode, KSConsumeEntity consume, ConfigCallback callback) {
        Logger.info(TAG, "consume mode=" + mode);
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, HOST + "consume/order") {
        }, consume, callback);
    }

    final void thirdPartyConsume(KSThirdConsumeEntity entity, ConfigCallback callback) {
        run(new NoxTask<KSThirdConsumeEntity, KSThirdConsumeEntity>(context, HOST + "consume/third") {
        }, entity, callback);
    }

    /**
     * A page of the user's vouchers.
     */
    final void queryRecords(int pageNum, int pageSize, ConfigCallback callback) {
        KSAppActiveVoucherUserEntity entity = new KSAppActiveVoucherUserEntity();
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        run(new NoxTask<KSAppActiveVoucherUserEntity, KSAppActiveVoucherUserEntity>(context, HOST + "voucher/list") {
        }, entity, callback);
    }

    /**
     * Creates a recharge order of the given type for the recharge's amount. A QR channel (25, 26)
     * reports code 6 with the recharge, whose note holds the QR code; any other channel is
     * followed until it is paid.
     */
    final void recharge(Activity activity, final KSRechargeEntity recharge, int type, final ConfigCallback callback) {
        Logger.info(TAG, "recharge type=" + type + " payedType=" + recharge.getPayedType());
        run(new NoxTask<KSRechargeEntity, KSRechargeEntity>(context, HOST + "recharge/order") {
        }, recharge, new ConfigCallback<KSRechargeEntity>() {
            @Override
            public void finish(ApiResult<KSRechargeEntity> result) {
                if (result.getCode() != 0) {
                    result.setData(recharge);
                    callback.finish(result);
                    return;
                }
                recharge.setOrderId(result.getData().getOrderId());
                recharge.setNote(result.getData().getNote());
                Integer payedType = recharge.getPayedType();
                if (payedType != null && (payedType == 25 || payedType == 26)) {
                    ApiResult<KSRechargeEntity> waiting = new ApiResult<KSRechargeEntity>(6);
                    waiting.setData(recharge);
                    callback.finish(waiting);
                } else {
                    follow(recharge, callback);
                }
            }
        });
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
        stopPolling();
        this.pendingRecharge = recharge;
        this.pendingCallback = callback;
        this.queries = 0;
        this.payResultService = new PayResultService(context, new PayResultService.ResultListener() {
            @Override
            public void onSuccess(ApiResult<KSRechargeEntity> result) {
                ApiResult<KSRechargeEntity> paid = new ApiResult<KSRechargeEntity>(0);
                paid.setData(result.getData());
                report(paid);
            }

            @Override
            public void onPending() {
                if (queries < MAX_QUERIES) {
                    schedule();
                } else {
                    ApiResult<KSRechargeEntity> unpaid = new ApiResult<KSRechargeEntity>(1002);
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
        queries++;
        payResultService.query(pendingRecharge);
    }

    private void schedule() {
        poller = new Runnable() {
            @Override
            public void run() {
                if (payResultService != null) {
                    query();
                }
            }
        };
        context.getHandler().postDelayed(poller, QUERY_INTERVAL);
    }

    private void report(ApiResult<KSRechargeEntity> result) {
        ConfigCallback callback = pendingCallback;
        stopPolling();
        if (callback != null) {
            callback.finish(result);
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
     * A pay channel's screen has closed: the followed recharge is asked about at once.
     */
    @Override
    public void onResult(Intent data) {
        if (payResultService != null && pendingRecharge != null) {
            if (poller != null) {
                context.getHandler().removeCallbacks(poller);
            }
            query();
        }
    }

    final void destroy() {
        stopPolling();
    }
}
