/*
 * Sends the initial login check. create points a new instance at the init-login endpoint with the
 * default create method, and makeRequestParams serializes the KSUserCheckEntity from the task data
 * to JSON unchanged. This class never calls disableEncrypt, so whatever encryption setting NoxTask
 * starts with applies.
 */
package com.telvovex.sdk.user.request;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSUserCheckEntity;

/****************************************************
 * description: 用于初始化登录校验
 * <p>
 ****************************************************/
public final class InitLoginCheckRequest extends NoxTask<KSUserCheckEntity, KSUserCheckEntity> {

    private InitLoginCheckRequest(AbstractContext noxContext, String schema) {
        super(noxContext, schema);
    }

    public static InitLoginCheckRequest create(AbstractContext context) {
        InitLoginCheckRequest task = new InitLoginCheckRequest(context, "POST:https://pay.sdk-vendor.example/ws/heartbeat/initLogin");
        task.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
        return task;
    }

    /**
     * Task data must be a KSUserCheckEntity; any other type fails the cast.
     */
    @Override
    protected final String makeRequestParams(TaskParams taskParams) {
        KSUserCheckEntity check = (KSUserCheckEntity) taskParams.getData();
        return ResourceUtils.toJson(check);
    }

}
