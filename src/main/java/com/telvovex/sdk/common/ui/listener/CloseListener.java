package com.telvovex.sdk.common.ui.listener;

import com.telvovex.sdk.common.result.ApiResult;

/**
 * Told how a dialog was closed: with the result of its operation, or cancelled.
 */
public interface CloseListener {

    void onSuccess(ApiResult result);

    void onCancel();
}
