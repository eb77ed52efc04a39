package com.telvovex.sdk.plugin.callable;

import android.text.TextUtils;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * The pre-verification of an account switch: on success the verified sub-account fields are
 * merged into the user to log in (an empty sub-token keeps the earlier one) and the login goes
 * on; any other result goes to the caller.
 */
final class PreVerifyLoginListener implements ConfigCallback<KSUserEntity> {
    private final SwitchAccountCallable callable;
    private final KSUserEntity userEntity;
    private final ConfigCallback loginCallback;

    PreVerifyLoginListener(SwitchAccountCallable callable, KSUserEntity userEntity, ConfigCallback loginCallback) {
        this.callable = callable;
        this.userEntity = userEntity;
        this.loginCallback = loginCallback;
    }

    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        // Code 0 is success; with no data, the login goes on with the entity unchanged.
        if (result.getCode() == 0) {
            KSUserEntity verifiedEntity = result.getData();
            if (verifiedEntity != null) {
                // The sub-UUID is taken as it comes, even when null.
                this.userEntity.setSubUuid(verifiedEntity.getSubUuid());
                if (!TextUtils.isEmpty(verifiedEntity.getSubToken())) {
                    this.userEntity.setSubToken(verifiedEntity.getSubToken());
                }
            }
            this.callable.switchWithEntity(this.userEntity, this.loginCallback);
        } else {
            // A failed pre-verification skips the login; the caller gets this result as it is.
            this.loginCallback.finish(result);
        }
    }
}
