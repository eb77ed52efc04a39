/*
 * Result callback for point logs that no caller waits for: each outcome only writes a debug line
 * under the "PointLogger" tag, with nothing passed on.
 */
package com.telvovex.sdk.stat;

import com.nox.client.entity.KSPointLogEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.utils.Logger;

/**
 * Result of a point log that no caller waits for: only logged.
 */
final class DefaultPointLogCallback implements ResultCallback<KSPointLogEntity> {


    DefaultPointLogCallback(PointLogger logger) {
    }

    @Override
    public void onSuccess(NoxResult<KSPointLogEntity> result) {
        Logger.debug("PointLogger", "point log sent");
    }

    @Override
    public void onFailure(NoxResult<KSPointLogEntity> result) {
        // Only the status is logged on failure; the result's message is not.
        Logger.debug("PointLogger", "point log failed: " + result.getStatus());
    }
}
