/*
 * Last step of the chain that PostLoginSyncCallback starts. It records a "post_login" event marked
 * success or fail, then completes the login with the owner's stored result and callback either
 * way. The outcome of the report is only tracked and never reaches the caller.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.nox.client.entity.KSUserEntity;

final class PostLoginReportCallback implements ResultCallback<KSUserEntity> {
    private PostLoginSyncCallback owner;

    PostLoginReportCallback(PostLoginSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        this.owner.controller.tracker.trackSimpleEvent("post_login", "success");
        UserController.onLoginSucceeded(this.owner.controller, this.owner.result, this.owner.callback);
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        this.owner.controller.tracker.trackSimpleEvent("post_login", "fail");
        UserController.onLoginSucceeded(this.owner.controller, this.owner.result, this.owner.callback);
    }
}
