/*
 * Turns the reply to a recharge-order status query into calls on the service's resultListener and
 * updates the service's shared pending and querying flags. onSuccess reads only the first returned
 * record, copies its payed status and time onto the entity given at construction and reports that
 * entity; onFailure reports with the reply's code. Every path clears querying after its listener
 * call.
 */
package com.telvovex.sdk.payment.service;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSRechargeEntity;

import java.util.List;

final class PayResultCallback implements ResultCallback<KSRechargeEntity> {

    private PayResultService service;
    /**
     * The order being checked; it is updated in place and handed to the listener as the result
     * data.
     */
    private KSRechargeEntity entity;

    PayResultCallback(PayResultService service, KSRechargeEntity entity) {
        this.service = service;
        this.entity = entity;
    }

    @Override
    public void onSuccess(NoxResult<KSRechargeEntity> data) {
        List<KSRechargeEntity> rechargeList = data.getList();
        if (!rechargeList.isEmpty()) {
            KSRechargeEntity mRecharge = rechargeList.get(0);
            Integer nRechargeStatus = mRecharge.getPayedStatus();

            // Example: a record with payed status 2 and time T sets both on entity, and the
            // listener gets onSuccess with code 2 and that entity; status 5 would reach onFailure
            // with code 5 instead.
            this.entity.setPayedStatus(mRecharge.getPayedStatus());
            this.entity.setPayedTime(mRecharge.getPayedTime());

            ApiResult<KSRechargeEntity> mApiResult = new ApiResult<>();
            mApiResult.setCode(nRechargeStatus.intValue());
            mApiResult.setData(this.entity);
            // Payed status 2 means paid, 1 means still pending and polling continues; every other
            // status is a failure with that status as its code.
            if (nRechargeStatus.equals(2)) {
                service.pending = false;
                service.resultListener.onSuccess(mApiResult);
                Logger.debug("PayResultService", "nox_order of " + mRecharge.getOrderId() + " status = " +
                        nRechargeStatus + " result of SUCCESS");
            } else if (nRechargeStatus.equals(1)) {
                service.resultListener.onPending();
                service.pending = true;
                Logger.debug("PayResultService", "nox_order of " + mRecharge.getOrderId() + " status = " +
                        nRechargeStatus + " result of PENDING");
            } else {
                service.pending = false;
                service.resultListener.onFailure(mApiResult);
                Logger.debug("PayResultService", "nox_order of " + mRecharge.getOrderId() + " status = " +
                        nRechargeStatus + " result of FAIL");
            }
        } else {
            Logger.debug("PayResultService", "nox_order of " + this.entity.getOrderId() + " result of EMPTY");
            // No record at all: failure with code 1611 and no data attached, and pending is left
            // as it was.
            ApiResult<KSRechargeEntity> mApiResult = new ApiResult<>(1611);
            service.resultListener.onFailure(mApiResult);
        }
        service.querying = false;
    }

    @Override
    public void onFailure(NoxResult<KSRechargeEntity> data) {
        // Reply code 1002 is handled like payed status 1: the listener hears onPending and pending
        // becomes true; any other code reaches onFailure with that code and the entity.
        if (data.getCode() == 1002) {
            ApiResult<KSRechargeEntity> mApiResult = new ApiResult<>();
            mApiResult.setCode(1002);
            mApiResult.setData(entity);

            service.resultListener.onPending();
            service.pending = true;
            Logger.debug("PayResultService", "nox_order of " + entity.getOrderId() + " status = " +
                    data.getCode() + " result of PENDING");
            service.querying = false;
        } else {
            Logger.debug("PayResultService", "nox_order of " + entity.getOrderId() + " result of FAIL");

            service.pending = false;
            ApiResult<KSRechargeEntity> mApiResult = new ApiResult<>();
            mApiResult.setCode(data.getCode());
            mApiResult.setData(entity);
            service.resultListener.onFailure(mApiResult);
            service.querying = false;
        }
    }

}
