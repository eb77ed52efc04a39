/*
 * Applies the displayed coupon list response to the fragment reached through the
 * CouponListLoader's controller. It marks the loader's flags as finished, and as successful for
 * status 0. It then stores the coupons and continues with loadMore, or shows the error message.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

/**
 * 描述：优惠券列表
 */
final class CouponListCallback implements ConfigCallback<KSAppActiveDiscountUserEntity> {

    private CouponListLoader owner;

    CouponListCallback(CouponListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSAppActiveDiscountUserEntity> result) {
        Logger.log(CouponListController.TAG, "getShowDiscountList status:" + result.getStatus());
        // A response for a collected fragment is ignored and leaves the loader's flags untouched.
        if (owner.controller.fragmentRef.get() != null) {
            // The finished bit is set regardless of status; only status 0 adds the success bit.
            owner.flags |= owner.finishedFlag;
            if (result.getStatus() == 0) {
                owner.flags |= owner.successFlag;
                owner.controller.fragmentRef.get().getModel().setCoupons(result.getDataList());
                owner.controller.fragmentRef.get().loadMore();
            } else {
                owner.controller.fragmentRef.get().getDialogs().showError(result.getMessage());
            }
            // Cleared on both success and error paths.
            owner.controller.fragmentRef.get().loaded = false;
        }
    }

}
