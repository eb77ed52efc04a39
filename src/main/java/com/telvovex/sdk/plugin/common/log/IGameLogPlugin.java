package com.telvovex.sdk.plugin.common.log;

import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;

/**
 * The game log plugin slot of the SDK; the plugin reaches the SDK through the proxy it is given.
 */
public interface IGameLogPlugin {

    /**
     * The plugin keeps this proxy to call the SDK later; the slot asks for nothing else.
     */
    void setContextProxy(IPluginContextProxy contextProxy);
}
