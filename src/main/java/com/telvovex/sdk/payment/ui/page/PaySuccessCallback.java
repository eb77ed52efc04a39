package com.telvovex.sdk.payment.ui.page;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSConsumeEntity;

/**
 * Shows the pay success screen with the confirmed order, and the red packet when the order was
 * rewarded with exclusive coin.
 */
final class PaySuccessCallback implements ConfigCallback<KSConsumeEntity> {

    private PaySuccessPage page;

    PaySuccessCallback(PaySuccessPage page) {
        this.page = page;
    }

    @Override
    public void finish(ApiResult<KSConsumeEntity> result) {
        KSConsumeEntity consume = result.getData();
        long orderId = 0;
        try {
            orderId = Long.parseLong(consume.getOrderId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        page.showSuccess(orderId, consume);
        if (result.getCode() == 0 && consume.getRebateExCoin() != null && consume.getRebateExCoin() > 0) {
            RedPacketHost.getInstance(page.getActivity()).showRedPacket(consume.getRebateExCoin());
        }
    }
}
