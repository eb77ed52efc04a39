package com.telvovex.sdk.noxpay.ui.usercenter;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.listener.CloseListener;
import com.nox.client.entity.KSUserEntity;

/**
 * Told how the bind telephone dialog opened from the user center closed: a bound telephone goes
 * into the shown account.
 */
final class BindTelCloseListener implements CloseListener {

    private UserCenterHelper helper;

    BindTelCloseListener(UserCenterHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // A null result, or one without a user entity, leaves the shown account unchanged.
        if (result != null && result.getData() instanceof KSUserEntity) {
            helper.fragment.getModel().setUser((KSUserEntity) result.getData());
            // The new user must be in the model before the account is redrawn.
            helper.fragment.refreshAccount();
        }
    }

    @Override
    public void onCancel() {
        // The account is unchanged; the user center stays as it is.
    }
}
