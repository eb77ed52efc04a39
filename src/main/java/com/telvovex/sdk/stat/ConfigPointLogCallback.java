/*
 * Adapts a point-log result callback to a ConfigCallback, so a caller waiting for a point log gets
 * one finish call whether the request succeeded or failed.
 */
package com.telvovex.sdk.stat;

import com.nox.client.entity.KSPointLogEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * Hands the result of a point log on to the caller's ConfigCallback as its status and message.
 */
final class ConfigPointLogCallback implements ResultCallback<KSPointLogEntity> {

    private final ConfigCallback callback;

    ConfigPointLogCallback(PointLogger logger, ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(NoxResult<KSPointLogEntity> result) {
        // Success and failure build the same ApiResult from status and message only; the entity
        // itself is not handed on.
        callback.finish(new ApiResult<KSPointLogEntity>(result.getStatus(), result.getMessage()));
    }

    @Override
    public void onFailure(NoxResult<KSPointLogEntity> result) {
        callback.finish(new ApiResult<KSPointLogEntity>(result.getStatus(), result.getMessage()));
    }
}
