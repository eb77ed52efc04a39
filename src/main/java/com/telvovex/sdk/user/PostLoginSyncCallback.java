/*
 * After a login, copies the server's view of the user into the session user and into the captured
 * user object, then saves that object. It clears the password on the login entity. It then either
 * finishes at once (cloud-phone login) or first submits user info through PostLoginReportCallback.
 * Every path ends in UserController.onLoginSucceeded with the original login result, so a failed
 * sync never turns the login into a failure.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

// Post-login sync callback - syncs user info after login
final class PostLoginSyncCallback implements ResultCallback<KSUserEntity> {
    /**
     * Package-visible, as are result and callback, because PostLoginReportCallback reads them
     * through its owner reference.
     */
    final UserController controller;
    private KSUserEntity user;
    private KSUserEntity loginEntity;
    final NoxResult result;
    final ConfigCallback callback;

    PostLoginSyncCallback(UserController controller, KSUserEntity user, KSUserEntity loginEntity, NoxResult result, ConfigCallback callback) {
        this.controller = controller;
        this.user = user;
        this.loginEntity = loginEntity;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSUserEntity> response) {
        List<KSUserEntity> list = response.getList();
        // With no user in the list, the merge and the save are skipped, but the password is still
        // cleared and the flow continues.
        if (list != null && list.size() > 0) {
            KSUserEntity remoteUser = list.get(0);
            KSUserEntity currentUser = this.controller.manager.getUser();
            currentUser.setNickName(remoteUser.getNickName());
            currentUser.setUserName(remoteUser.getUserName());
            currentUser.setTelephone(remoteUser.getTelephone());
            currentUser.setEmail(remoteUser.getEmail());
            currentUser.setBirthday(remoteUser.getBirthday());
            currentUser.setGender(remoteUser.getGender());
            // Only the captured user also gets the login name and user type; the session user
            // receives just the six profile fields above.
            this.user.setLoginName(remoteUser.getLoginName());
            this.user.setNickName(remoteUser.getNickName());
            this.user.setUserName(remoteUser.getUserName());
            this.user.setTelephone(remoteUser.getTelephone());
            this.user.setEmail(remoteUser.getEmail());
            this.user.setBirthday(remoteUser.getBirthday());
            this.user.setGender(remoteUser.getGender());
            this.user.setUserType(remoteUser.getUserType());
            try {
                this.controller.userDatabase.save(this.user);
            } catch (Exception e) {
                Logger.error("user_db", e.toString());
            }
        }
        // Cleared before either branch, so the entity submitted below carries no password.
        this.loginEntity.setPassword(null);
        if (UserManager.isCloudPhoneLogin()) {
            UserController.onLoginSucceeded(this.controller, this.result, this.callback);
        } else {
            this.controller.userApi.submitUserInfo(this.loginEntity, new PostLoginReportCallback(this));
        }
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> response) {
        UserController.onLoginSucceeded(this.controller, this.result, this.callback);
    }
}
