package com.telvovex.sdk.common.support;

import android.content.Context;

/**
 * The application's context, kept by the root context for the whole process.
 */
public final class ContextSupport {

    private final Context applicationContext;

    public ContextSupport(Context context) {
        // Keeps the application context rather than the one given, so an activity passed in is not
        // held.
        this.applicationContext = context.getApplicationContext();
    }
}
