package com.telvovex.sdk.payment.ui.page;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSConsumeEntity;

/**
 * Shows the pay success screen with the paid order as read, and the red packet when the order was
 * rewarded with exclusive coin.
 */
final class PaySuccessCallback implements ConfigCallback<KSConsumeEntity> {

    private PaySuccessPage page;

    PaySuccessCallback(PaySuccessPage page) {
        this.page = page;
    }

    @Override
    public void finish(ApiResult<KSConsumeEntity> result) {
        // An order that could not be read shows its error, and the screen closes with the paid
        // result.
        if (result.getCode() != 0 || result.getData() == null) {
            ContextHelper.getInstance(page.getActivity()).showError(result.getMessage());
            page.close();
            return;
        }
        KSConsumeEntity consume = result.getData();
        long orderId = 0;
        // An order id that is not a number leaves 0, and the success screen still shows.
        try {
            orderId = Long.parseLong(consume.getOrderId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        page.showSuccess(orderId, consume);
        // A null or zero rebate shows no red packet; a packet opens only after the success screen.
        if (consume.getRebateExCoin() != null && consume.getRebateExCoin() > 0) {
            RedPacketHost.getInstance(page.getActivity()).showRedPacket(consume.getRebateExCoin());
        }
    }
}
