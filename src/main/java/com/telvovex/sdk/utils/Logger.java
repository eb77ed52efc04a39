/*
 * Thin wrappers over android.util.Log, one per level; log writes at debug level, the same as
 * debug.
 */
package com.telvovex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, written to the Android log.
 */
public final class Logger {

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so the Android log never
        // receives null.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
