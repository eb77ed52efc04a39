/*
 * Starts the online report after a successful user check. execute copies the current user's uid,
 * the access token and the app id into a new heartbeat entity. It passes that entity, with a
 * UserHeartBeatListener, to the UserManager's startHeartBeat.
 */
package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserHeartBeatEntity;

/**
 * 检查用户信息成功后，进行在线上报的回调
 */
final class UserHeartBeatCallback extends UiCallback {

    /**
     * The controller argument is not kept; the user and app come from the UserManager registered
     * under "user_context".
     */
    UserHeartBeatCallback(CompleteInfoController controller) {
    }

    @Override
    public final void execute() {
        UserManager userContext = (UserManager) ServiceLocator.get("user_context");
        KSUserEntity userEntity = userContext.getUser();
        KSUserHeartBeatEntity entity = new KSUserHeartBeatEntity();
        entity.setUid(userEntity.getUid());
        entity.setAccessToken(userEntity.getAccessToken());
        entity.setAppId(userContext.getAppEntity().getAppId());

        userContext.startHeartBeat(entity, new UserHeartBeatListener(userContext));
    }
}
