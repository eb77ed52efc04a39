/*
 * Sends the consume to the payment service's recharge-and-consume call and acts on its answer.
 * Code 0 cancels the screen's close task, hands the result to the activity and opens the pay
 * success page for the order. Code 1002 sends the same request again, and any other code shows the
 * message. The polling flag stops startPolling from sending a second request while one is pending,
 * and stopPolling clears it and destroys the payment service.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.payment.ui.page.PaySuccessPage;
import com.telvovex.sdk.payment.ui.view.QrPaymentFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSConsumeEntity;

import java.lang.ref.WeakReference;

/**
 * Follows the QR code's recharge while the QR screen shows: once it is paid the consume is
 * submitted and the paid order shows; while it is still unpaid it is asked about again.
 */
public final class QrPaymentController {

    static final String TAG = QrPaymentController.class.getName();

    private WeakReference<QrPaymentFragment> fragmentRef;
    private boolean polling;

    public QrPaymentController(QrPaymentFragment fragment) {
        this.fragmentRef = new WeakReference<QrPaymentFragment>(fragment);
    }

    public final void startPolling() {
        QrPaymentFragment fragment = fragmentRef.get();
        if (polling || fragment == null) {
            return;
        }
        polling = true;
        ((PaymentContext) ServiceLocator.get("payment_context")).rechargeAndConsume(fragment.getModel().getConsume(), new ConfigCallback<KSConsumeEntity>() {
            @Override
            public void finish(ApiResult<KSConsumeEntity> result) {
                Logger.log(TAG, "qr pay status:" + result.getCode());
                // Cleared before the code is checked, so the call to startPolling in the 1002
                // branch passes the guard and asks again at once, with no delay between tries.
                polling = false;
                QrPaymentFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                NoxActivity activity = fragment.getPaymentPage().getActivity();
                if (result.getCode() == 0) {
                    // Cancelled first, so the screen's close task cannot run once the payment has
                    // gone through.
                    fragment.cancelCloseTask();
                    activity.setCallback(result);
                    PaySuccessPage.create(activity).loadOrder(fragment.getModel().getOrderId());
                } else if (result.getCode() == 1002) {
                    startPolling();
                } else {
                    fragment.getDialogs().showError(result.getMessage());
                }
            }
        });
    }

    public final void stopPolling() {
        // Acts only while a request is pending; otherwise the payment service is left alone.
        if (polling) {
            polling = false;
            ((PaymentContext) ServiceLocator.get("payment_context")).destroy();
        }
    }
}
