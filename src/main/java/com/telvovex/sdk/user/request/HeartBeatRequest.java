/*
 * Builds the online-report request. create points a new instance at the heartbeat endpoint with
 * the default create method, and makeRequestParams turns the task's heartbeat entity into the JSON
 * body. UserOnlineReportService's heartbeat thread creates a new instance for each heartbeat it
 * sends.
 */
package com.telvovex.sdk.user.request;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSUserHeartBeatEntity;

/****************************************************
 * description: 用于在线上报
 * <p>
 ****************************************************/
public final class HeartBeatRequest extends NoxTask<KSUserHeartBeatEntity, KSUserHeartBeatEntity> {

    private HeartBeatRequest(AbstractContext noxContext, String schema) {
        super(noxContext, schema);
    }

    public static HeartBeatRequest create(AbstractContext context) {
        HeartBeatRequest req = new HeartBeatRequest(context, "POST:https://pay.sdk-vendor.example/ws/heartbeat/loginTime");
        req.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
        return req;
    }

    @Override
    protected final String makeRequestParams(TaskParams taskParams) {
        // Task data must be a KSUserHeartBeatEntity for this cast to succeed. The entity is
        // changed in place before serialization, so the caller's object keeps the overwritten
        // token afterward.
        KSUserHeartBeatEntity heartBeatEntity = (KSUserHeartBeatEntity) taskParams.getData();
        // The session's access token, renewed since the heartbeat began, as NoxTask gives a user entity.
        heartBeatEntity.setAccessToken(noxContext.getUser().getAccessToken());
        return ResourceUtils.toJson(heartBeatEntity);
    }
}
