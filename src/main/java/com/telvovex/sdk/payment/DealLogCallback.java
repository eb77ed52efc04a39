/*
 * Receives the remote deal log list and copies each entity field by field into a DealLogItem. It
 * saves the whole batch through the owning query's dealLogRepo, then completes the caller's
 * callback with 0 if the save returned true or 1803 if it did not. A remote failure is tracked and
 * passed on with its own code.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.payment.deal.DealLogItem;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSDealLogEntity;

import java.util.ArrayList;
import java.util.List;

final class DealLogCallback implements ResultCallback<KSDealLogEntity> {

    /**
     * Gives access to the owner's package-visible dealLogRepo and complete.
     */
    private PaymentQuery owner;
    private ConfigCallback callback;

    DealLogCallback(PaymentQuery owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSDealLogEntity> result) {
        EventTracker.getInstance().track("pa_success_deal_list");
        List<KSDealLogEntity> dl = result.getList();
        List<DealLogItem> da = new ArrayList<>();
        // An empty list still reaches saveAll, so in that case the reported code depends only on
        // what saveAll returns for an empty batch.
        for (KSDealLogEntity entity : dl) {
            DealLogItem item = new DealLogItem();
            item.setId(entity.getId());
            item.setUid(entity.getUid());
            item.setChangeCoin(entity.getChangeCoin());
            item.setOrderId(entity.getOrderId());
            item.setDealType(entity.getDealType());
            item.setNote(entity.getNote());
            item.setAppId(entity.getAppId());
            item.setCreateTime(entity.getCreateTime());
            item.setRechargeMoney(entity.getRechargeMoney());
            item.setAppName(entity.getAppName());
            item.setRechargeType(entity.getRechargeType());
            item.setRechargeTypeName(entity.getRechargeTypeName());
            da.add(item);
        }
        ApiResult<?> apiResult;
        // No deal data goes back to the caller. Only the code tells whether the local store took
        // the batch, and queryDealList reads the stored deals later.
        if (this.owner.dealLogRepo.saveAll(da)) {
            apiResult = new ApiResult(0);
        } else {
            apiResult = new ApiResult(1803);
        }
        this.owner.complete(this.callback, apiResult);
    }

    @Override
    public final void onFailure(NoxResult<KSDealLogEntity> result) {
        EventTracker.getInstance().track("pa_fail_deal_list");
        this.owner.complete(this.callback, new ApiResult(result.getCode()));
    }

}
