package com.telvovex.sdk.share.ui.view;

import android.webkit.JavascriptInterface;

import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * @cat 网页脚本接口: what the page's script asks of the web fragment, run on the UI thread.
 */
final class WebAppInterface {

    private NoxActivity activity;
    private WebViewCallback callback;

    WebAppInterface(NoxActivity activity, WebViewCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public final void onEvent(final String result, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(result, message);
            }
        });
    }

    @JavascriptInterface
    public final void onResult(final String result, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, message);
            }
        });
    }

    @JavascriptInterface
    public final void onFinish() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    @JavascriptInterface
    public final void onRefresh() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onRefresh();
            }
        });
    }

    @JavascriptInterface
    public final void goBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.handleWebViewBack();
            }
        });
    }
}
