/*
 * Routes the result of a user-center message query to PaymentQuery, onUcMessagesSuccess on success
 * and onUcMessagesFailure on failure, passing along the ConfigCallback it was built with; it holds
 * no state besides the owner and that callback.
 */
package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgUcEntity;

final class AppMsgUcCallback implements ResultCallback<KSAppMsgUcEntity> {
    private ConfigCallback callback;
    private PaymentQuery owner;

    AppMsgUcCallback(PaymentQuery owner,ConfigCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onSuccess(NoxResult<KSAppMsgUcEntity> result) {
        // Both outcomes are delivered through PaymentQuery handlers.
        owner.onUcMessagesSuccess(result, callback);
    }

    @Override
    public void onFailure(NoxResult<KSAppMsgUcEntity> result) {
        owner.onUcMessagesFailure(result, callback);
    }
}
