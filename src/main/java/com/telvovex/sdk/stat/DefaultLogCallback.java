/*
 * Result callback for LogReporter logs that no caller waits for: success and failure are each
 * written to the debug log under the "LogReporter" tag and nothing else.
 */
package com.telvovex.sdk.stat;

import com.nox.client.entity.KSLogEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.utils.Logger;

/**
 * Result of a LogReporter log that no caller waits for: only logged.
 */
final class DefaultLogCallback implements ResultCallback<KSLogEntity> {


    DefaultLogCallback(LogReporter reporter) {
    }

    @Override
    public void onSuccess(NoxResult<KSLogEntity> result) {
        Logger.debug("LogReporter", "log sent");
    }

    @Override
    public void onFailure(NoxResult<KSLogEntity> result) {
        // Only the status is logged on failure; the result's message is not.
        Logger.debug("LogReporter", "log failed: " + result.getStatus());
    }
}
