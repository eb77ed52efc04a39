/*
 * Handles the reply to a QR code request, and does nothing if the presenter's fragment reference
 * is already cleared. Otherwise it sets the owner's received bit. A success whose qrCode parameter
 * decodes to a bitmap is stored on the fragment's model and shown, and the presenter is told it is
 * loaded. Any other reply goes to the owner's handleResult.
 */
package com.telvovex.sdk.noxpay.ui.qrcode;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.noxpay.ui.view.UserCenterFragment;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSCommonEntity;

final class QrCodeCallback implements ConfigCallback<KSCommonEntity> {
    private QrCodeRequest owner;

    QrCodeCallback(QrCodeRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSCommonEntity> result) {
        Logger.log(QrCodeTags.TAG, "findAppDownloadUrl" + " status:" + result.getCode());
        if (owner.presenter.fragment.get() != null) {
            // OR keeps any bits already set in the owner's state, so repeated replies never clear
            // earlier flags.
            owner.state |= owner.flagReceived;
            UserCenterFragment fragment = owner.presenter.fragment.get();
            Resources r = fragment.getController().getActivity().getResources();
            if (result.getCode() == 0) {
                // A code of 0 still counts as a failure when the qrCode text does not decode to a
                // bitmap; the message is replaced with a localized error before forwarding.
                if (WebUtils.base64ToBitmap(result.getData().getParams("qrCode").toString()) == null) {
                    result.setMessage(r.getString(ResourceUtils.getStringId(fragment.getController().getActivity(), "nox_error_qrcode_illegal")));
                    owner.handleResult(result);
                } else {
                    // The loaded bit is set only on this path, so a failed or undecodable reply
                    // leaves just the received bit.
                    owner.state |= owner.flagLoaded;
                    owner.presenter.fragment.get().getModel().setAppDownloadInfo(result.getData());
                    owner.presenter.fragment.get().refreshQrCode();
                    owner.presenter.onLoaded();
                }
            } else {
                owner.handleResult(result);
            }
        }
    }
}
