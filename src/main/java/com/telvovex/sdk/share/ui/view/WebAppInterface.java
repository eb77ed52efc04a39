/*
 * Bridge whose annotated methods the page's script calls. Each call is moved onto the activity's
 * UI thread, where the page now shown is checked against the URL the bridge was made with before
 * the call goes on to the web fragment's callback.
 */
package com.telvovex.sdk.share.ui.view;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * @cat 网页脚本接口: what the page's script asks of the web fragment, run on the UI thread while
 * the web view shows a page of the host it was opened on (over that URL's scheme or https); the
 * calls of other pages are dropped.
 */
final class WebAppInterface {

    private NoxActivity activity;
    private WebViewCallback callback;
    private WebView webView;
    private Uri opened;

    WebAppInterface(NoxActivity activity, WebViewCallback callback, WebView webView, String url) {
        this.activity = activity;
        this.callback = callback;
        this.webView = webView;
        // String.valueOf turns a null URL into the text "null", which parses with no host, so a
        // bridge made with a null URL drops every call.
        this.opened = Uri.parse(String.valueOf(url));
    }

    private boolean fromOpenedHost() {
        Uri shown = Uri.parse(String.valueOf(webView.getUrl()));
        return shown.getHost() != null && shown.getHost().equalsIgnoreCase(opened.getHost()) && shown.getPort() == opened.getPort()
                && ("https".equals(shown.getScheme()) || shown.getScheme().equals(opened.getScheme()));
    }

    @JavascriptInterface
    public final void onEvent(final String result, final String message) {
        // Script calls arrive off the UI thread; posting here lets both the WebView URL check and
        // the callback run on the UI thread that WebView requires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fromOpenedHost()) {
                    callback.onEvent(result, message);
                }
            }
        });
    }

    @JavascriptInterface
    public final void onResult(final String result, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fromOpenedHost()) {
                    callback.onResult(result, message);
                }
            }
        });
    }

    @JavascriptInterface
    public final void onFinish() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fromOpenedHost()) {
                    callback.onFinish();
                }
            }
        });
    }

    @JavascriptInterface
    public final void onRefresh() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fromOpenedHost()) {
                    callback.onRefresh();
                }
            }
        });
    }

    @JavascriptInterface
    public final void goBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fromOpenedHost()) {
                    callback.handleWebViewBack();
                }
            }
        });
    }
}
