package com.telvovex.sdk.plugin.common.user;

import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnLoginListener;

class AbstractUserPlugin$2 implements OnLoginListener {
    private AbstractUserPlugin plugin;
    private KSUserEntity rawEntity;
    private OnLoginListener listener;

    AbstractUserPlugin$2(AbstractUserPlugin plugin, KSUserEntity rawEntity, OnLoginListener listener) {
        super();
        this.plugin = plugin;
        this.rawEntity = rawEntity;
        this.listener = listener;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> event) {
        // Token verification needs three things: success status, the flag set, and a non-empty
        // URL. If any is missing, the event goes to the listener unchanged, success or failure.
        if (event.getStatus() == 0 && this.plugin.tokenVerify && this.plugin.tokenVerifyUrl != null && !this.plugin.tokenVerifyUrl.equals("")) {
            KSUserEntity userEntity = event.getObject();
            // Only these six fields are copied onto the original entity, so its other fields are
            // kept in the verify request.
            this.rawEntity.setRequestToken(userEntity.getRequestToken());
            this.rawEntity.setAccessToken(userEntity.getAccessToken());
            this.rawEntity.setUid(userEntity.getUid());
            this.rawEntity.setUserName(userEntity.getUserName());
            this.rawEntity.setTelephone(userEntity.getTelephone());
            this.rawEntity.setChannelNum(userEntity.getChannelNum());
            // The verify result goes straight to the caller's listener; nothing else runs after it
            // here.
            this.plugin.contextProxy.superTokenVerify(this.plugin.tokenVerifyUrl, this.rawEntity, this.listener);
        } else {
            this.listener.finish(event);
        }

    }
}
