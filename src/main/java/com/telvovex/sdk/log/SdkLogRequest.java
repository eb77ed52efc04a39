/*
 * Sends an SDK point-log entity to the game host's sdkLog endpoint with POST over plain HTTP,
 * following the same NoxTask pattern. The request body comes from ResourceUtils.stringify of the
 * task data, and response handling is left to the base class. The outcome is an empty NoxResult
 * whatever the reply, so callers learn nothing from the response body.
 */
package com.telvovex.sdk.log;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSPointLogEntity;

public final class SdkLogRequest extends NoxTask<KSPointLogEntity, KSPointLogEntity> {
    public SdkLogRequest(AbstractContext context) {
        super(context, "POST:http://lg.gamehost.example/log/v2_0/sdkLog");
    }

    @Override
    protected final NoxResult<KSPointLogEntity> taskResultToNoxResult(ResponseParams responseParams) {
        return new NoxResult<>();
    }

    @Override
    protected final String makeRequestParams(TaskParams taskParams) {
        return ResourceUtils.stringify(taskParams.getData());
    }

    @Override
    protected final ResponseParams makeResponseParams(int status, String responseBody) {
        return super.makeResponseParams(status, responseBody);
    }
}
