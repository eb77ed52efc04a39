package com.telvovex.sdk.payment;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;

/**
 * The context of the advertisements the SDK shows.
 */
public class AdvertisementContext extends AbstractContext {

    /**
     * The parent and the Android context go to AbstractContext unchanged.
     */
    public AdvertisementContext(AbstractContext parent, Context context) {
        super(parent, context);
    }
}
