package com.telvovex.sdk.share.ui.listener;

/**
 * Told when a page of a web view starts to load and when it fails to load.
 */
public interface WebEventListener {

    void onPageLoadStart();

    /**
     * Not called while ShareWebViewClient has loading set to true.
     */
    void onPageLoadError();
}
