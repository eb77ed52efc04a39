/*
 * Runs a channel login in up to four steps, each one's listener starting the next. login wraps the
 * caller's listener in a LoginHandler and hands it to the channel's doLogin. On success,
 * LoginHandler either pre-verifies the channel user through the proxy, whose PreVerifyHandler
 * merges the result and continues, or goes straight to doLoginChain. doLoginChain logs the user
 * into the SDK with a TokenVerifyHandler, which may send the merged user for token verification.
 * The handlers read the plugin's flags, URLs and proxy, so setContextProxy must run before login.
 * A non-zero status at any step goes straight to the caller's listener.
 */
package com.telvovex.sdk.plugin.common.user;

import android.text.TextUtils;
import android.util.Log;

import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnLoginListener;
import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;

/**
 * A user plugin of a third-party channel: the channel's own login (doLogin), then an optional
 * pre-verification of the channel's user at preVerifyUrl, the SDK's login of that user, and an
 * optional verification of the SDK's token at tokenVerifyUrl.
 */
public abstract class AbstractUserPlugin implements IUserPlugin {
    /**
     * Every step after the channel's login calls through this proxy, so it must be set before
     * login runs.
     */
    protected IPluginContextProxy contextProxy;
    /**
     * Pre-verification runs only when this is true and preVerifyUrl is neither null nor empty.
     */
    protected boolean preVerify;
    protected String preVerifyUrl;
    /**
     * Token verification runs only when this is true, the SDK login succeeded, and tokenVerifyUrl
     * is neither null nor empty.
     */
    protected boolean tokenVerify;
    protected String tokenVerifyUrl;
    /**
     * When not null, this is told of a successful pre-verification before the SDK login starts; a
     * failed pre-verification does not reach it.
     */
    protected OnLoginListener preVerifyListener;

    @Override
    public void setContextProxy(IPluginContextProxy contextProxy) {
        this.contextProxy = contextProxy;
    }

    public String getPreVerifyUrl() {
        return this.preVerifyUrl;
    }

    /**
     * The channel's own login; it hands the channel's user to the listener.
     */
    protected abstract void doLogin(OnLoginListener listener);

    /**
     * The caller's listener is told only once, at whichever step ends the chain.
     */
    public void login(OnLoginListener listener) {
        doLogin(new LoginHandler(this, listener));
    }

    /**
     * The SDK logs in the channel's user, possibly merged with pre-verified data; the token step
     * then decides whether the caller hears the result now or after verification.
     */
    void doLoginChain(KSUserEntity rawEntity, OnLoginListener listener) {
        this.contextProxy.superLogin(rawEntity, new TokenVerifyHandler(this, rawEntity, listener));
    }

    static final class LoginHandler implements OnLoginListener {
        final AbstractUserPlugin plugin;
        final OnLoginListener listener;

        LoginHandler(AbstractUserPlugin plugin, OnLoginListener listener) {
            super();
            this.plugin = plugin;
            this.listener = listener;
        }

        @Override
        public void finish(NoxEvent<KSUserEntity> event) {
            // Status 0 is the only success; any other status ends the chain here.
            if (event.getStatus() == 0) {
                KSUserEntity userEntity = event.getObject();
                // An empty URL counts as no URL, so that case falls through to the direct SDK
                // login.
                if (this.plugin.preVerify && this.plugin.preVerifyUrl != null && !this.plugin.preVerifyUrl.equals("")) {
                    this.plugin.contextProxy.superPreVerify(this.plugin.getPreVerifyUrl(), userEntity, new PreVerifyHandler(this, userEntity));
                } else {
                    this.plugin.doLoginChain(userEntity, this.listener);
                }
            } else {
                Log.d("AbstractUserPlugin", "doLogin event=" + event);
                this.listener.finish(event);
            }

        }
    }

    static final class PreVerifyHandler implements OnLoginListener {
        private LoginHandler loginCallback;
        private KSUserEntity rawEntity;

        PreVerifyHandler(LoginHandler loginCallback, KSUserEntity rawEntity) {
            super();
            this.loginCallback = loginCallback;
            this.rawEntity = rawEntity;
        }

        @Override
        public void finish(NoxEvent<KSUserEntity> event) {
            if (event.getStatus() == 0) {
                KSUserEntity verifiedEntity = event.getObject();
                // The sub uuid is always copied, even when null, while the sub token is copied
                // only when non-empty. If verification returns no token, the channel's own token
                // stays.
                this.rawEntity.setSubUuid(verifiedEntity.getSubUuid());
                if (!TextUtils.isEmpty(verifiedEntity.getSubToken())) {
                    this.rawEntity.setSubToken(verifiedEntity.getSubToken());
                }

                if (this.loginCallback.plugin.preVerifyListener != null) {
                    NoxEvent<KSUserEntity> preVerifyEvent = new NoxEvent<>(0);
                    preVerifyEvent.setObject(verifiedEntity);
                    this.loginCallback.plugin.preVerifyListener.finish(preVerifyEvent);
                }

                // The raw entity, not the verified one, goes on, so the channel's other fields
                // survive into the SDK login.
                this.loginCallback.plugin.doLoginChain(this.rawEntity, this.loginCallback.listener);
            } else {
                // A failed pre-verification reaches the caller unchanged, and the SDK login never
                // starts.
                this.loginCallback.listener.finish(event);
            }

        }
    }

    static final class TokenVerifyHandler implements OnLoginListener {
        private AbstractUserPlugin plugin;
        private KSUserEntity rawEntity;
        private OnLoginListener listener;

        TokenVerifyHandler(AbstractUserPlugin plugin, KSUserEntity rawEntity, OnLoginListener listener) {
            super();
            this.plugin = plugin;
            this.rawEntity = rawEntity;
            this.listener = listener;
        }

        @Override
        public void finish(NoxEvent<KSUserEntity> event) {
            // Without token verification, any SDK login result, success or failure, goes to the
            // caller unchanged.
            if (event.getStatus() == 0 && this.plugin.tokenVerify && this.plugin.tokenVerifyUrl != null && !this.plugin.tokenVerifyUrl.equals("")) {
                KSUserEntity userEntity = event.getObject();
                // The SDK's tokens and identity are laid over the channel's user, so verification
                // sees both the channel's and the SDK's data in one entity.
                this.rawEntity.setRequestToken(userEntity.getRequestToken());
                this.rawEntity.setAccessToken(userEntity.getAccessToken());
                this.rawEntity.setUid(userEntity.getUid());
                this.rawEntity.setUserName(userEntity.getUserName());
                this.rawEntity.setTelephone(userEntity.getTelephone());
                this.rawEntity.setChannelNum(userEntity.getChannelNum());
                // The caller's listener receives the verification result directly, not the SDK
                // login's event.
                this.plugin.contextProxy.superTokenVerify(this.plugin.tokenVerifyUrl, this.rawEntity, this.listener);
            } else {
                this.listener.finish(event);
            }

        }
    }
}
