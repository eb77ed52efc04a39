/*
 * Applies the history coupon list response to the fragment reached through the
 * CouponHistoryLoader's controller. It records completion and success as bits in the loader's
 * flags, then clears the fragment's loadingMore marker.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

/**
 * 描述：历史优惠券列表
 */
final class CouponHistoryCallback implements ConfigCallback<KSAppActiveDiscountUserEntity> {

    private CouponHistoryLoader owner;

    CouponHistoryCallback(CouponHistoryLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSAppActiveDiscountUserEntity> result) {
        Logger.log(CouponHistoryController.TAG, "getHistoryDiscountList status:" + result.getStatus());
        // If the fragment has been collected, nothing changes, including the loader's flags.
        if (owner.controller.fragmentRef.get() != null) {
            // The finished bit is set for every status but the success bit only for status 0, so
            // together they distinguish a failed request from a successful one.
            owner.flags |= owner.finishedFlag;
            if (result.getStatus() == 0) {
                owner.flags |= owner.successFlag;
                owner.controller.fragmentRef.get().getModel().setCoupons(result.getDataList());
                owner.controller.fragmentRef.get().refreshList();
            } else {
                owner.controller.fragmentRef.get().getDialogs().showError(result.getMessage());
            }
            // Reset after both branches, so the marker is cleared whether the request succeeded or
            // failed.
            owner.controller.fragmentRef.get().loadingMore = false;
        }
    }

}
