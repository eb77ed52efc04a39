/*
 * Hands the result of sending a user-center message to PaymentQuery: onUcMsgSent for success and
 * onUcMsgSendFailure for failure. Both get the ConfigCallback stored at construction, so the owner
 * decides what reaches the caller.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgUcEntity;

final class AppMsgUcRefreshCallback implements ResultCallback<KSAppMsgUcEntity> {

    private ConfigCallback callback;
    private PaymentQuery owner;

    AppMsgUcRefreshCallback(PaymentQuery owner,ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(NoxResult<KSAppMsgUcEntity> result) {
        owner.onUcMsgSent(result, callback);
    }

    @Override
    public void onFailure(NoxResult<KSAppMsgUcEntity> result) {
        owner.onUcMsgSendFailure(result, callback);
    }
}
