/*
 * Builds the JSON body for a session update from UserManager state, not from task data. The body
 * holds the device entity read from noxContext's Android context, the app entity with its channel
 * number, a fixed version string and the current user. The UserManager given to the constructor
 * must already hold an app entity and a user, because both are dereferenced here.
 */
package com.telvovex.sdk.user.request;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.DeviceUtils;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSDeviceEntity;
import com.nox.client.entity.KSUserEntity;

/****************************************************
 * description: 用于更新用户会话
 * <p>
 ****************************************************/
final class SessionRequest extends NoxTask<KSUserEntity, KSUserEntity> {
    private UserManager userContext;

    SessionRequest(AbstractContext context, String method, UserManager usercontext) {
        super(context, method);
        this.userContext = usercontext;
    }

    @Override
    protected final String makeRequestParams(TaskParams taskParams) {
        // taskParams is never read; every field comes from the device or from userContext.
        KSDeviceEntity device = DeviceUtils.getDeviceEntity(noxContext.getContext());
        KSBodyEntity body = new KSBodyEntity();
        KSAppEntity app = userContext.getAppEntity();
        body.setApp(app);
        body.setDevice(device);
        body.setVersion("4.2");
        body.setChannelNum(app.getChannelNum());
        
        KSUserEntity user = new KSUserEntity();
        KSUserEntity currentUser = userContext.getUser();
        user.setUid(currentUser.getUid());
        user.setAccessToken(currentUser.getAccessToken());
        body.setUser(currentUser);
        return ResourceUtils.toJson(body);

    }
}
