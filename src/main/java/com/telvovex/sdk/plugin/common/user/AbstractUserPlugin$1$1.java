package com.telvovex.sdk.plugin.common.user;

import android.text.TextUtils;

import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnLoginListener;

/**
 * Handles the pre-verify result. On success it merges the verified sub-account fields into the
 * entity from the first login, then continues the login chain.
 */
class AbstractUserPlugin$1$1 implements OnLoginListener {
    private AbstractUserPlugin$1 loginCallback;
    private KSUserEntity rawEntity;

    AbstractUserPlugin$1$1(AbstractUserPlugin$1 loginCallback, KSUserEntity rawEntity) {
        super();
        this.loginCallback = loginCallback;
        this.rawEntity = rawEntity;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> event) {
        // Status 0 is success. Any other status goes straight to the caller's listener and the
        // chain stops there.
        if (event.getStatus() == 0) {
            KSUserEntity verifiedEntity = event.getObject();
            this.rawEntity.setSubUuid(verifiedEntity.getSubUuid());
            // An empty sub-token leaves the earlier token in place. The sub-UUID is always
            // overwritten, even with null.
            if (!TextUtils.isEmpty(verifiedEntity.getSubToken())) {
                this.rawEntity.setSubToken(verifiedEntity.getSubToken());
            }

            if (this.loginCallback.plugin.preVerifyListener != null) {
                // The pre-verify listener receives the verified entity, not the merged one.
                NoxEvent<KSUserEntity> preVerifyEvent = new NoxEvent<>(0);
                preVerifyEvent.setObject(verifiedEntity);
                this.loginCallback.plugin.preVerifyListener.finish(preVerifyEvent);
            }

            this.loginCallback.plugin.doLoginChain(this.rawEntity, this.loginCallback.listener);
        } else {
            this.loginCallback.listener.finish(event);
        }

    }
}
