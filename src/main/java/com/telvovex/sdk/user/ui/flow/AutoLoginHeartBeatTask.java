/*
 * Builds a heartbeat entity from the current user's uid and access token plus the app id. It then
 * starts the user manager's heartbeat with a UserHeartBeatListener bound to that same manager.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.common.ui.task.BaseTask;
import com.telvovex.sdk.user.ui.controller.UserHeartBeatListener;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserHeartBeatEntity;

/**
 * 发送心跳包
 */
 final class AutoLoginHeartBeatTask extends BaseTask {

    private AutoLoginPresenter presenter;
    
    AutoLoginHeartBeatTask(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // A current user is required, because a null here would throw at getUid. In the shown flow
        // this task runs from AutoLoginCheckUserCallback on code 0.
        KSUserEntity user = presenter.userContext.getCurrentUser();
        KSUserHeartBeatEntity heartBeat = new KSUserHeartBeatEntity();
        heartBeat.setUid(user.getUid());
        heartBeat.setAccessToken(user.getAccessToken());
        heartBeat.setAppId(presenter.userContext.getAppEntity().getAppId());
        presenter.userContext.startHeartBeat(heartBeat, new UserHeartBeatListener(presenter.userContext));
    }
}
