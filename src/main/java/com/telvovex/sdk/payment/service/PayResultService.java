package com.telvovex.sdk.payment.service;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.payment.remote.RemoteClient;
import com.nox.client.entity.KSRechargeEntity;

/**
 * Asks the pay server for the payed status of one recharge order and reports it to the listener:
 * paid, still pending, or failed. One query runs at a time.
 */
public final class PayResultService {

    /**
     * Receives the outcome of a status query.
     */
    public interface ResultListener {
        void onSuccess(ApiResult<KSRechargeEntity> result);

        void onPending();

        void onFailure(ApiResult<KSRechargeEntity> result);
    }

    private AbstractContext context;
    /**
     * Package-visible; PayResultCallback in this package is handed this service.
     */
    ResultListener resultListener;
    /** True while the last answer said the order is not paid yet. */
    boolean pending;
    /** True while a query is on its way. */
    boolean querying;

    public PayResultService(AbstractContext context, ResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
    }

    /**
     * A call made while a query is on its way is dropped, not queued, and nothing here clears
     * querying.
     */
    public final void query(KSRechargeEntity recharge) {
        if (querying) {
            return;
        }
        querying = true;
        // Only the order id goes to the server, in a fresh entity; the caller's recharge goes to
        // the callback instead.
        KSRechargeEntity query = new KSRechargeEntity();
        query.setOrderId(recharge.getOrderId());
        RemoteClient.run(new NoxTask<KSRechargeEntity, KSRechargeEntity>(context, RemoteClient.HOST + "recharge/status") {
        }, query, new PayResultCallback(this, recharge));
    }
}
