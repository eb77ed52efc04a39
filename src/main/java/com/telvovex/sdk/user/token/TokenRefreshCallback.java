/*
 * Continues after a request-token refresh finishes. On code 0 it takes the user saved for
 * auto-login and gives it the request token and public key of the context's current user. It then
 * logs that user in again through the local repository, and SaveUserCallback carries on from
 * there. If the record or its entity is missing, the result is code 1112, and any non-zero code
 * goes to the wrapped callback unchanged.
 */
package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.store.UserRecord;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class TokenRefreshCallback implements ConfigCallback<KSUserEntity> {

    final ConfigCallback callback;
    final UserTaskManager owner;

    TokenRefreshCallback(UserTaskManager owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            Logger.debug(UserTaskManager.TAG, "refreshAccessToken Success");
            KSUserEntity storedUser = null;
            UserRecord record = this.owner.userDatabase.getAutoLoginRecord();

            if ((record != null) && (record.getUserEntity() != null)) {
                storedUser = record.getUserEntity();
                // Example: an empty telephone and a non-empty e-mail set the user name to the
                // e-mail; if both are empty or null, the stored name is kept.
                String telephone = storedUser.getTelephone();

                // The telephone, else the e-mail, serves as user name
                if ((telephone != null) && (!"".equals(telephone))) {
                    storedUser.setUserName(storedUser.getTelephone());
                } else {
                    String email = storedUser.getEmail();
                    if ((email != null) && (!"".equals(email)))
                        storedUser.setUserName(storedUser.getEmail());
                }
            }

            // notifyCallback skips a null callback, so this failure is dropped rather than
            // throwing when no callback was given.
            if (storedUser == null) {
                ApiResult failure = new ApiResult(1112);
                UserTaskManager.notifyCallback(this.callback, failure);
            } else {
                KSUserEntity currentUser = this.owner.context.getUser();
                storedUser.setRequestToken(currentUser.getRequestToken());
                storedUser.setPublicKey(currentUser.getPublicKey());
                this.owner.localUserRepository.login(storedUser, new SaveUserCallback(this, currentUser));
            }
        } else {
            this.callback.finish(result);
        }
    }
}
