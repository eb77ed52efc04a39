/*
 * Posts a pay point-log record to the payment host's log endpoint as a NoxTask, with the method
 * and URL packed into one "POST:" string. The body is the task data serialised by
 * ResourceUtils.stringify, and the response is handed to the base class unchanged. Whatever the
 * server answers, the task result is an empty NoxResult with no parsed data.
 */
package com.telvovex.sdk.log;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSLogEntity;

public final class PayPointLogRequest extends NoxTask<KSLogEntity, KSLogEntity> {
    public PayPointLogRequest(AbstractContext context) {
        super(context, "POST:https://pay.payhost.example/ws/log/point");
    }

    @Override
    protected final NoxResult<KSLogEntity> taskResultToNoxResult(ResponseParams responseParams) {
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
