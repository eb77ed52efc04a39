package com.telvovex.sdk.config;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;

/**
 * The context of the SDK's configuration.
 */
public class ConfigContext extends AbstractContext {

    public ConfigContext(AbstractContext parent, Context context) {
        super(parent, context);
    }
}
