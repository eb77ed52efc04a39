package com.telvovex.sdk.plugin.callable;

import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.PointLogger;

/**
 * The login that ends an account switch: the switch is logged as a point (success or failure)
 * and the result handed to the caller.
 */
final class SwitchLoginListener implements ConfigCallback<KSUserEntity> {
    private final SwitchAccountCallable callable;
    private final ConfigCallback loginCallback;

    /**
     * The user entity is taken but not kept; only the callable and the caller's callback are
     * needed.
     */
    SwitchLoginListener(SwitchAccountCallable callable, KSUserEntity userEntity, ConfigCallback loginCallback) {
        this.callable = callable;
        this.loginCallback = loginCallback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        KSPointLogEntity.NoxActionStatus status = result.getCode() == 0
                ? KSPointLogEntity.NoxActionStatus.SUCCESS : KSPointLogEntity.NoxActionStatus.FAILURE;
        PointLogger pointLogger = this.callable.pointLogger;
        // The point is reported before the caller hears back, on success and failure alike, with
        // the result's message.
        pointLogger.report(pointLogger.createEntity(PointLogger.ActionId.SWITCH_ACCOUNT, status, result.getMessage()));
        this.loginCallback.finish(result);
    }
}
