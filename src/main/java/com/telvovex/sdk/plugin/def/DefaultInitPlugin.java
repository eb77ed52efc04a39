package com.telvovex.sdk.plugin.def;

import com.telvovex.sdk.plugin.common.init.IInitPlugin;
import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;

/**
 * The initialisation plugin used when no other one is injected: it adds nothing to what the SDK does
 * itself and keeps the proxy it is given.
 */
public class DefaultInitPlugin implements IInitPlugin {
    protected IPluginContextProxy contextProxy;

    @Override
    public void setContextProxy(IPluginContextProxy contextProxy) {
        // Only stores the proxy; nothing here calls it, so a later call simply replaces it.
        this.contextProxy = contextProxy;
    }
}
