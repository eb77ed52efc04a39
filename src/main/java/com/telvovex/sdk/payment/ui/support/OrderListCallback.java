/*
 * Applies the order list response to the fragment reached through the OrderListLoader's
 * controller. It sets the loader's finished bit always and its success bit on status 0. It then
 * stores the orders and calls loadNextPage, or shows the error, and finally clears loadingMore.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSMyOrderEntity;

/**
 * 描述：订单列表
 */
final class OrderListCallback implements ConfigCallback<KSMyOrderEntity> {

    private OrderListLoader owner;

    OrderListCallback(OrderListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSMyOrderEntity> result) {
        Logger.log(OrderListController.TAG, "myOrderList status:" + result.getStatus());
        // Responses for a collected fragment are ignored and do not touch the loader's flags.
        if (owner.controller.fragmentRef.get() != null) {
            // Completion is recorded for every status; a non-zero status leaves the success bit
            // unset.
            owner.flags |= owner.finishedFlag;
            if (result.getStatus() == 0) {
                owner.flags |= owner.successFlag;
                owner.controller.fragmentRef.get().getListModel().setOrders(result.getDataList());
                owner.controller.fragmentRef.get().loadNextPage();
            } else {
                owner.controller.fragmentRef.get().getDialogs().showError(result.getMessage());
            }
            // Cleared on both branches, so a failed request also resets the marker.
            owner.controller.fragmentRef.get().loadingMore = false;
        }
    }

}
