/*
 * Starts the user check. execute looks up the UserManager registered under "user_context" and
 * fetches the user, passing the result to a CheckUserResultListener. That listener reaches the
 * owning CompleteInfoController through the owner field.
 */
package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSUserCheckEntity;

/**
 * 触发检查用户信息
 */
final class CheckUserCallback extends UiCallback<KSUserCheckEntity> {
    /**
     * Package-visible so CheckUserResultListener can reach the controller's heartbeat callback.
     */
    final CompleteInfoController owner;

    CheckUserCallback(CompleteInfoController controller) {
        this.owner = controller;
    }

    @Override
    public final void execute() {
        UserManager usercontext = (UserManager) ServiceLocator.get("user_context");
        usercontext.fetchUser(new CheckUserResultListener(this));
    }

}
