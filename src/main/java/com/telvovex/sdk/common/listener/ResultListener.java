package com.telvovex.sdk.common.listener;

import android.content.Intent;

/**
 * Receives the result Intent that a pay channel's screen hands back to the activity.
 */
public interface ResultListener {

    /**
     * Only the Intent is passed on; the result code is not.
     */
    void onResult(Intent data);
}
