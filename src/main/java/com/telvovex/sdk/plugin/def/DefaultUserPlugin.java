package com.telvovex.sdk.plugin.def;

import com.telvovex.sdk.plugin.common.user.IUserPlugin;
import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;

/**
 * The user plugin used when no other one is injected: it adds nothing to what the SDK does
 * itself and keeps the proxy it is given.
 */
public class DefaultUserPlugin implements IUserPlugin {
    protected IPluginContextProxy contextProxy;

    @Override
    public void setContextProxy(IPluginContextProxy contextProxy) {
        // Only stores the proxy; nothing here calls it, so a later call replaces it.
        this.contextProxy = contextProxy;
    }
}
