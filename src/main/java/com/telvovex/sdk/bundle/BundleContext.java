package com.telvovex.sdk.bundle;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;

/**
 * The context of the bundles the SDK ships.
 */
public class BundleContext extends AbstractContext {

    /**
     * No app is passed, so getAppEntity answers with the parent's app.
     */
    public BundleContext(AbstractContext parent, Context context) {
        super(parent, context);
    }
}
