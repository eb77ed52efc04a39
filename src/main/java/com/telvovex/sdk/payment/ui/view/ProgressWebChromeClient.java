/*
 * Passes web page load progress from the WebView to the gift web view fragment, which draws the
 * clamped value on its layout holder's progress view.
 */
package com.telvovex.sdk.payment.ui.view;

import android.webkit.WebView;

import com.telvovex.sdk.share.ui.view.ShareWebChromeClient;
import com.telvovex.sdk.utils.Logger;

final class ProgressWebChromeClient extends ShareWebChromeClient {
  private GiftWebViewFragment fragment;

  ProgressWebChromeClient(GiftWebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    Logger.debug(GiftWebViewFragment.TAG, "newProgress=" + newProgress);
    // The raw value is stored first and then overwritten when it is out of range: 5 becomes 10, 80
    // becomes 50, and 30 is kept.
    this.fragment.progress = newProgress;

    // shown progress is kept between 10 and 50
    if (newProgress <= 10) {
      this.fragment.progress = 10;
    }
    if (newProgress > 50) {
      this.fragment.progress = 50;
    }
    this.fragment.setProgress(this.fragment.layoutHolder.getProgressView(), this.fragment.progress);
  }
}
