/*
 * Handles the result of a consume payment and reports it to the owning ConsumePayTask as success
 * or failure. Status 0 or 6 counts as success, except for a QR code payment whose code cannot be
 * decoded. In that case a localized error message replaces the server message and the result is
 * reported as a failure.
 */
package com.telvovex.sdk.payment.ui.support;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.payment.ui.view.ConsumeFragment;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSConsumeEntity;

/**
 * 描述：消费支付结果回调
 */
final class ConsumePayCallback implements ConfigCallback<KSConsumeEntity> {

    private ConsumePayTask presenter;

    ConsumePayCallback(ConsumePayTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void finish(ApiResult<KSConsumeEntity> result) {
        Logger.log(ConsumeController.TAG, "pay status:" + result.getStatus());
        // A result that arrives after the fragment is gone is dropped, so neither onPaySuccess nor
        // onPayFailed runs.
        if (presenter.controller.fragmentRef.get() != null) {
            ConsumeFragment fragment = presenter.controller.fragmentRef.get();
            Resources resources = fragment.getPageHost().getContext().getResources();

            if (result.getStatus() == 0 || result.getStatus() == 6) {
                boolean checkQrcode = fragment.getModel().isQrCodePay();
                if (!checkQrcode) {
                    presenter.onPaySuccess(result);
                    return;
                }
                KSConsumeEntity consume = fragment.getModel().getConsume();
                // For QR payments, the code taken from the consume entity must decode as a Base64
                // bitmap; a null decode is treated as an illegal code.
                if (WebUtils.base64ToBitmap(PaymentContext.getQrCode(consume)) != null) {
                    presenter.onPaySuccess(result);
                    return;
                }
                result.setMessage(resources.getString(ResourceUtils.getStringId(fragment.getPageHost().getContext(), "nox_error_qrcode_illegal")));
            }
            // Reached for any status other than 0 or 6, keeping the server message, or for an
            // undecodable QR code, carrying the replaced message.
            presenter.onPayFailed(result);
        }
    }

}
