package com.telvovex.sdk.share.ui.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvovex.sdk.share.ui.listener.WebEventListener;

/**
 * @cat 网页加载侦听: tells the listener when a page starts to load and when it fails, unless the page
 * is being left (setLoading(true)), whose errors are not told.
 */
public class ShareWebViewClient extends WebViewClient {

    private WebEventListener listener;
    /**
     * True while the page is being left. Errors are then not told, but the start of a page still
     * is.
     */
    private boolean loading;

    public final void setListener(WebEventListener listener) {
        this.listener = listener;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageLoadStart();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The listener hears of an error only when loading is false.
        if (listener != null && !loading) {
            listener.onPageLoadError();
        }
    }
}
