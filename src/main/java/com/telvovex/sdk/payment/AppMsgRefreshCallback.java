/*
 * Passes the outcome of sending an app message back to PaymentQuery: onAppMsgSent on success and
 * onAppMsgSendFailure on failure. Each gets the ConfigCallback given at construction, so the owner
 * decides what that callback receives.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgEntity;

final class AppMsgRefreshCallback implements ResultCallback<KSAppMsgEntity> {

    private ConfigCallback callback;
    private PaymentQuery owner;

    AppMsgRefreshCallback(PaymentQuery owner,ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(NoxResult<KSAppMsgEntity> result) {
        owner.onAppMsgSent(result, callback);

    }

    @Override
    public void onFailure(NoxResult<KSAppMsgEntity> result) {
        owner.onAppMsgSendFailure(result, callback);
    }
}
