package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgUcEntity;

/**
 * Ends markMessageRead's server update. The cached dot list was already changed, so the
 * registered wealth callbacks are told whatever the server answers.
 */
final class AppMsgUcSyncCallback implements ConfigCallback<KSAppMsgUcEntity> {

    private WealthContext owner;

    AppMsgUcSyncCallback(WealthContext owner) {
        this.owner = owner;
    }

    @Override
    public void finish(ApiResult<KSAppMsgUcEntity> result) {
        Logger.log("NoxWealthContext", "markMessageRead status:" + result.getCode());
        // The callbacks are told on every code; the cached dots are not restored here when the
        // server fails.
        owner.notifyWealthCallbacks(result);
    }
}
