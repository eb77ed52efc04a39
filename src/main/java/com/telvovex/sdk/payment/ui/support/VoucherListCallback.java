/*
 * Applies the voucher list response to the fragment reached through the VoucherListLoader's
 * controller. It ORs the finished bit into the loader's flags, plus the success bit on status 0.
 * On success it stores the vouchers and calls loadMore; on any other status it shows the message,
 * then resets hasLoaded.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;

/**
 * 描述：代金券列表
 */
final class VoucherListCallback implements ConfigCallback<KSAppActiveVoucherUserEntity> {

    private VoucherListLoader owner;

    VoucherListCallback(VoucherListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSAppActiveVoucherUserEntity> result) {
        Logger.log(VoucherListController.TAG, "getMyVoucherList status:" + result.getStatus());
        // If the fragment is gone, the response is discarded and the loader's flags are not
        // changed.
        if (owner.controller.fragmentRef.get() != null) {
            // Set before the status check, so both successful and failed requests count as
            // finished.
            owner.flags |= owner.finishedFlag;
            if (result.getStatus() == 0) {
                owner.flags |= owner.successFlag;
                owner.controller.fragmentRef.get().getModel().setVouchers(result.getDataList());
                owner.controller.fragmentRef.get().loadMore();
            } else {
                owner.controller.fragmentRef.get().getDialogs().showError(result.getMessage());
            }
            // Reset after both the success and the error branch.
            owner.controller.fragmentRef.get().hasLoaded = false;
        }
    }

}
