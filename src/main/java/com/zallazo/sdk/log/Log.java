package com.zallazo.sdk.log;

/**
 * SDK log, written to the Android log.
 */
public class Log {

    public static void e(String tag, String msg) {
        // msg goes through unchanged, and android.util.Log throws on a null message.
        android.util.Log.e(tag, msg);
    }
}
