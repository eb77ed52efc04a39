package com.telvovex.sdk.plugin.common.user;

import android.util.Log;

import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnLoginListener;

/**
 * First-stage login handler. On success it goes through pre-verification or straight to the login
 * chain. On failure it logs and passes the event on.
 */
class AbstractUserPlugin$1 implements OnLoginListener {
    final AbstractUserPlugin plugin;
    final OnLoginListener listener;

    AbstractUserPlugin$1(AbstractUserPlugin plugin, OnLoginListener listener) {
        super();
        this.plugin = plugin;
        this.listener = listener;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            KSUserEntity userEntity = event.getObject();
            // Pre-verification runs only when the flag is set and the URL is non-null and
            // non-empty. Otherwise the step is skipped.
            if (this.plugin.preVerify && this.plugin.preVerifyUrl != null && !this.plugin.preVerifyUrl.equals("")) {
                this.plugin.contextProxy.superPreVerify(this.plugin.getPreVerifyUrl(), userEntity, new AbstractUserPlugin$1$1(this, userEntity));
            } else {
                this.plugin.doLoginChain(userEntity, this.listener);
            }
        } else {
            Log.d("AbstractUserPlugin", "doLogin event=" + event);
            this.listener.finish(event);
        }

    }
}
