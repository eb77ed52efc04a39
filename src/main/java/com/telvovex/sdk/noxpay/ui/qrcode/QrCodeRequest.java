package com.telvovex.sdk.noxpay.ui.qrcode;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.noxpay.ui.presenter.UserCenterPresenter;
import com.telvovex.sdk.noxpay.ui.view.UserCenterFragment;
import com.telvovex.sdk.share.ShareController;
import com.telvovex.sdk.utils.Logger;

/**
 * Fetches the app download info (its QR code) for the user center. state records that the answer
 * came (flagReceived) and that its QR code was usable (flagLoaded).
 */
public final class QrCodeRequest {

    /**
     * The fragment is read through the presenter's weak reference on each answer, because it may
     * be gone by then.
     */
    UserCenterPresenter presenter;
    /**
     * Holds the bits flagReceived (1) and flagLoaded (2); both set make 3.
     */
    int state;
    final int flagReceived = 1;
    final int flagLoaded = 2;

    public QrCodeRequest(UserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    public final void run() {
        ((ShareController) ServiceLocator.get("share_context")).fetchQrCode(new QrCodeCallback(this));
    }

    /**
     * An answer without a usable QR code: its message is shown.
     */
    final void handleResult(ApiResult result) {
        // No flag of the presenter's state is set here, so the failed load stays unrecorded there.
        Logger.log(QrCodeTags.TAG, "qrCode failed:" + result.getCode());
        UserCenterFragment fragment = presenter.fragment.get();
        if (fragment != null) {
            fragment.getToaster().showError(result.getMessage());
        }
    }
}
