/*
 * Passes the outcome of an app-message query to PaymentQuery: success goes to onAppMessagesSuccess
 * and failure to onAppMessagesFailure. Each gets the caller's callback, so PaymentQuery decides
 * what the caller receives.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgEntity;

final class AppMsgCallback implements ResultCallback<KSAppMsgEntity> {
    private ConfigCallback callback;
    private PaymentQuery owner;

    AppMsgCallback(PaymentQuery owner, ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(NoxResult<KSAppMsgEntity> result) {
        owner.onAppMessagesSuccess(result, callback);
    }

    @Override
    public void onFailure(NoxResult<KSAppMsgEntity> result) {
        owner.onAppMessagesFailure(result, callback);
    }
}
