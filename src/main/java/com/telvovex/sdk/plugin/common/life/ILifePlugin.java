package com.telvovex.sdk.plugin.common.life;

import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;

/**
 * The life-cycle plugin slot of the SDK; the plugin reaches the SDK through the proxy it is given.
 */
public interface ILifePlugin {

    /**
     * The plugin keeps this proxy to call the SDK later; the slot asks for nothing else.
     */
    void setContextProxy(IPluginContextProxy contextProxy);
}
