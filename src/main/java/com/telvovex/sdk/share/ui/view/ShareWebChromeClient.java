package com.telvovex.sdk.share.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * @cat 网页进度: a chrome client that, when given a web fragment and its progress bar, animates the
 * bar to each progress of the page.
 */
public class ShareWebChromeClient extends WebChromeClient {

    private BaseWebViewFragment fragment;
    private ProgressBar progressBar;

    public ShareWebChromeClient() {
    }

    public ShareWebChromeClient(BaseWebViewFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // fragment is null when the no-argument constructor was used. The progress is then not
        // passed on.
        if (fragment != null) {
            fragment.setProgress(progressBar, newProgress);
        }
    }
}
