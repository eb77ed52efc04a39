/*
 * Handles the server's reply to a telephone-binding request. When the first returned entity has
 * the status "is_binded:true", it sets the new telephone and user type 11 on the controller's
 * current user and starts a UserSyncThread with a copy of the key fields. It then gives the
 * listener a second copy of the profile and records the bind in four places. Any other status, and
 * every failed request, go through UserController.onBindTelephoneFailed with the same listener.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.stat.PointLogger;
import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSUserEntity;

final class UserBindCallback implements ResultCallback<KSUserEntity> {

    private ConfigCallback listener;
    final UserController owner;

    UserBindCallback(UserController owner, ConfigCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final NoxResult<KSUserEntity> result) {
        KSUserEntity boundUser = result.getList().get(0);
        // Calling equals on the literal sends a null status to the failure branch instead of
        // throwing.
        if ("is_binded:true".equals(boundUser.getStatus())) {
            EventTracker.getInstance().track("uagt_sub_bindtel_ok");

            KSUserEntity currentUser = this.owner.manager.getCurrentUser();
            // The new telephone is taken from the returned entity's user name, not from a
            // telephone field.
            currentUser.setTelephone(boundUser.getUserName());
            currentUser.setUserType(11);

            // The sync thread gets its own entity with only uid, user name, telephone, e-mail and
            // type, so it does not hold the current user object.
            KSUserEntity syncedUser = new KSUserEntity();
            syncedUser.setUid(currentUser.getUid());
            syncedUser.setUserName(currentUser.getUserName());
            syncedUser.setTelephone(currentUser.getTelephone());
            syncedUser.setEmail(currentUser.getEmail());
            syncedUser.setUserType(currentUser.getUserType());

            new UserSyncThread(this, syncedUser).start();

            // The listener gets another separate entity with the wider profile fields, wrapped in
            // an ApiResult that keeps the server's result code.
            KSUserEntity resultUser = new KSUserEntity();
            resultUser.setTelephone(currentUser.getTelephone());
            resultUser.setNickName(currentUser.getNickName());
            resultUser.setUserName(currentUser.getUserName());
            resultUser.setUid(currentUser.getUid());
            resultUser.setGender(currentUser.getGender());
            resultUser.setBirthday(currentUser.getBirthday());
            resultUser.setEmail(currentUser.getEmail());
            resultUser.setUserType(currentUser.getUserType());

            ApiResult<KSUserEntity> apiResult = new ApiResult<KSUserEntity>(result.getCode());
            apiResult.setData(resultUser);
            this.owner.complete(this.listener, apiResult);
            this.owner.statsReporter.logEvent("04");
            this.owner.pointLogger.report(this.owner.pointLogger.createEntity(PointLogger.ActionId.USER_BIND, KSPointLogEntity.NoxActionStatus.SUCCESS, resultUser.toString()));
            this.owner.tracker.trackSimpleEvent("nox_bind_tel", "success");
        } else {
            // A reply that arrives as a success but lacks the bound status is given code 1141
            // before the shared failure path, so the listener sees a failure code and not the
            // server's success code.
            result.setCode(1141);
            UserController.onBindTelephoneFailed(this.owner, result, this.listener);
        }
    }

    @Override
    public final void onFailure(NoxResult<KSUserEntity> result) {
        UserController.onBindTelephoneFailed(this.owner, result, this.listener);
    }
}
