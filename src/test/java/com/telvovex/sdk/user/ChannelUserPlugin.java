package com.telvovex.sdk.user;

import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnLoginListener;
import com.telvovex.sdk.plugin.common.user.AbstractUserPlugin;

/**
 * A channel's user plugin as a run defines it (META-INF/services hands it to PluginInjector): its
 * own login hands on the channel's user, which is checked at the stand-in before the SDK's login
 * (pre-verify) and after it (token verify).
 */
public class ChannelUserPlugin extends AbstractUserPlugin {

    /** The user the channel's own login gives. */
    static KSUserEntity channelUser;

    /**
     * Both checks are on, so a login calls both URLs. SessionTest expects exactly one tokenVerify
     * call.
     */
    public ChannelUserPlugin() {
        preVerify = true;
        preVerifyUrl = "https://pay.sdk-vendor.example/ws/channel/preVerify";
        tokenVerify = true;
        tokenVerifyUrl = "https://pay.sdk-vendor.example/ws/channel/tokenVerify";
    }

    @Override
    protected void doLogin(OnLoginListener listener) {
        // Status 0 is success. channelUser must be set before this runs, or the event carries
        // null.
        NoxEvent<KSUserEntity> event = new NoxEvent<>(0);
        event.setObject(channelUser);
        listener.finish(event);
    }
}
