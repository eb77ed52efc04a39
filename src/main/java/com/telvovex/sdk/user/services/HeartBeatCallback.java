/*
 * Relays each heartbeat result to the service's report callback, then clears the service's
 * reporting flag so HeartBeatThread can begin its next ten-minute wait. Success is reported as an
 * ApiResult with code 0, and failure carries the task's code and message. The flag is cleared even
 * when no report callback is set.
 */
package com.telvovex.sdk.user.services;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.nox.client.entity.KSUserHeartBeatEntity;

final class HeartBeatCallback implements ResultCallback<KSUserHeartBeatEntity> {

    private UserOnlineReportService service;

    HeartBeatCallback(UserOnlineReportService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserHeartBeatEntity> taskResult) {
        ApiResult<KSUserHeartBeatEntity> r = new ApiResult<KSUserHeartBeatEntity>(0);
        if (service.reportCallback != null) {
            service.reportCallback.onSuccess(r);
        }
        service.reporting = false;
    }

    @Override
    public final void onFailure(NoxResult<KSUserHeartBeatEntity> taskResult) {
        ApiResult<KSUserHeartBeatEntity> r = new ApiResult<KSUserHeartBeatEntity>(taskResult.getCode(), taskResult.getMessage());
        if (service.reportCallback != null) {
            service.reportCallback.onFailure(r);
        }
        service.reporting = false;
    }

}
