/*
 * Carries out one payment for a ConsumeController. run passes the model's consume and balance to
 * the payment context's directPay, along with a ConsumePayCallback. The callback reports back
 * through onPaySuccess or onPayFailed, and both of them stop the loading dialog that submit
 * showed.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.payment.ui.model.ConsumeModel;
import com.telvovex.sdk.payment.ui.page.PaySuccessPage;
import com.telvovex.sdk.payment.ui.page.QrPaymentPage;
import com.telvovex.sdk.payment.ui.view.ConsumeFragment;
import com.nox.client.entity.KSConsumeEntity;

/**
 * Pays the consume with the chosen preferential way, the balance and the chosen pay channel, and
 * goes on to the QR code (status 6) or to the paid order.
 */
final class ConsumePayTask {

    ConsumeController controller;

    ConsumePayTask(ConsumeController controller) {
        this.controller = controller;
    }

    final void run() {
        ConsumeFragment fragment = controller.fragmentRef.get();
        // All the pay inputs come from the model. The exclusive entry goes to directPay only when
        // the preferential type is EXCLUSIVE; otherwise null is passed in its place.
        ConsumeModel model = fragment.getModel();
        ((PaymentContext) ServiceLocator.get("payment_context")).directPay(fragment.getPageHost().getContext(), model.getConsume(),
                model.getBalance(), model.getPreferentialType() == ConsumeModel.PreferentialType.EXCLUSIVE ? model.getExclusive() : null,
                new ConsumePayCallback(this));
    }

    /**
     * Parses the consume's order id, returning 0 when the id is null or not a number. For example,
     * "1024" gives 1024 and "abc" gives 0.
     */
    static long orderIdOf(KSConsumeEntity consume) {
        try {
            return Long.parseLong(consume.getOrderId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    final void onPaySuccess(ApiResult<KSConsumeEntity> result) {
        ConsumeFragment fragment = controller.fragmentRef.get();
        fragment.getDialogs().stopLoading();
        // Uses the consume that the payment answered with, and falls back to the model's consume
        // when the result carries none.
        KSConsumeEntity consume = result.getData() != null ? result.getData() : fragment.getModel().getConsume();
        // Status 6 opens the QR code page for this consume and its order id. Any other success
        // status instead records the result on the activity and loads the paid order.
        if (result.getStatus() == 6) {
            QrPaymentPage.create(fragment.getPageHost().getContext()).showQrPayment(consume, orderIdOf(consume));
        } else {
            // The result is set as the activity's callback before the success page starts loading
            // the order.
            fragment.getPageHost().getContext().setCallback(result);
            PaySuccessPage.create(fragment.getPageHost().getContext()).loadOrder(orderIdOf(consume));
        }
    }

    final void onPayFailed(ApiResult<KSConsumeEntity> result) {
        ConsumeFragment fragment = controller.fragmentRef.get();
        fragment.getDialogs().stopLoading();
        fragment.getDialogs().showError(result.getMessage());
    }
}
