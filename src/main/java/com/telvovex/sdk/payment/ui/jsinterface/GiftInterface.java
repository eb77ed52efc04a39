/*
 * Lets the gift page's script close the gift view through close(), which posts the close to the
 * activity's UI thread.
 */
package com.telvovex.sdk.payment.ui.jsinterface;

import android.webkit.JavascriptInterface;

import com.telvovex.sdk.payment.ui.view.GiftWebViewFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The gift page's script bridge: the page can close itself.
 */
public final class GiftInterface {

    private NoxActivity activity;
    private GiftWebViewFragment view;

    public GiftInterface(NoxActivity activity) {
        this.activity = activity;
    }

    public final void setView(GiftWebViewFragment view) {
        this.view = view;
    }

    @JavascriptInterface
    public final void close() {
        // JavascriptInterface methods are called off the UI thread, so the view is touched only
        // inside the posted runnable. view is read when the runnable runs, and it may still be
        // null if setView was never called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.closeView();
                }
            }
        });
    }
}
