package com.telvovex.sdk.payment.ui.view;

/**
 * Loads the gift page once more after a tab switch.
 */
final class ReloadTask implements Runnable {

    private GiftWebViewFragment fragment;

    ReloadTask(GiftWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reloads the web view's current page, not a fresh URL.
        fragment.webView.reload();
    }
}
