package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues syncAppMsgUcList after auto-login: code 0 runs the dot-list query, any other code goes
 * to the sync callback, which ends the sync.
 */
final class SyncAppMsgUcTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private SyncAppMsgUcCallback handler;

    SyncAppMsgUcTask(WealthContext owner, SyncAppMsgUcCallback handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            owner.wealthService.queryUcMessages(handler);
        } else {
            // The sync callback must run even when login fails, since it clears the syncing flag.
            // Without it, every later sync would return code 1.
            handler.finish(new ApiResult<KSAppMsgUcEntity>(result.getCode()));
        }
    }
}
