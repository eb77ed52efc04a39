package com.telvovex.sdk.plugin.def;

import com.telvovex.sdk.plugin.common.payment.IPaymentPlugin;
import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;

/**
 * The payment plugin used when no other one is injected: it adds nothing to what the SDK does
 * itself and keeps the proxy it is given.
 */
public class DefaultPaymentPlugin implements IPaymentPlugin {
    protected IPluginContextProxy contextProxy;

    @Override
    public void setContextProxy(IPluginContextProxy contextProxy) {
        // Only stores the proxy; nothing here calls it, so a later call simply replaces it.
        this.contextProxy = contextProxy;
    }
}
