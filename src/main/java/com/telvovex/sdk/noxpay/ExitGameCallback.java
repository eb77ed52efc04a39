/*
 * Handles the result of the exit flow opened by showUserCenter. On code 0 it clears the current
 * user's tokens and the cached session. It then logs an EXIT_GAME point for either outcome and
 * forwards the result to the caller.
 */
package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.PointLogger;
import com.nox.client.entity.KSPointLogEntity;

final class ExitGameCallback implements ConfigCallback {
    private NoxPaySdk sdk;
    private ConfigCallback callback;

    ExitGameCallback(NoxPaySdk sdk, ConfigCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult result) {
        if (result.getCode() == 0) {
            // A user set has its tokens cleared.
            if (this.sdk.getUser() != null) {
                this.sdk.getUser().setAccessToken(null);
                this.sdk.getUser().setRequestToken(null);
            }
            // Runs after the token reset and reaches the UserManager through ServiceLocator, so
            // its cache is cleared even when getUser() returned null.
            NoxPaySdk.clearUserSession();
        }

        // Logged as SUCCESS when the player quits, as CANCEL when the exit is cancelled.
        PointLogger pointLogger = PointLogger.getInstance(this.sdk);
        pointLogger.report(pointLogger.createEntity(PointLogger.ActionId.EXIT_GAME, result.getCode() == 0
                ? KSPointLogEntity.NoxActionStatus.SUCCESS : KSPointLogEntity.NoxActionStatus.CANCEL, ""));

        // Only the code and the data are copied into the new result handed to the caller.
        ApiResult<Object> exitResult = new ApiResult<>(result.getCode());
        exitResult.setData(result.getData());
        this.callback.finish(exitResult);
    }
}
