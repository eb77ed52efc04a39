package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Continues cancelConsume once the user profile (with its phone number) is loaded: code 0 runs the
 * query, any other code is reported to the caller.
 */
final class ConsumeRefundTask implements ConfigCallback<KSUserEntity> {

    private WealthContext owner;
    private KSConsumeEntity entity;
    private ConfigCallback callback;

    ConsumeRefundTask(WealthContext owner, KSConsumeEntity entity, ConfigCallback callback) {
        this.owner = owner;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            // The consume is cancelled only after the profile, with its phone number, has loaded.
            owner.orderService.cancelConsume(entity, callback);
        } else {
            // Only the profile's code is passed on, so user data never reaches the cancel
            // callback.
            WealthContext.notifyResult(callback, new ApiResult(result.getCode()));
        }
    }
}
