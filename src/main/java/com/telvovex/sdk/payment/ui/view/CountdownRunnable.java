package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;

final class CountdownRunnable implements Runnable {
  final QrPaymentFragment fragment;

  CountdownRunnable(QrPaymentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Resources resources = this.fragment.host.getActivity().getResources();

    // Each run takes one second off and posts itself again after 1000 ms. At zero it stops
    // reposting and hands back-navigation to the dialog helper.
    if (this.fragment.model.getRemainingSeconds() > 0) {
      this.fragment.model.setRemainingSeconds(this.fragment.model.getRemainingSeconds() - 1);
      this.fragment.timeText.setText(resources.getString(ResourceUtils.getStringId(this.fragment.context, "nox_pay_close_after_time_of"), ShareUiUtils.formatDuration(this.fragment.context, this.fragment.model.getRemainingSeconds())));
      this.fragment.handler.postDelayed(this, 1000L);
    } else {
      this.fragment.dialogs.showSuccess(resources.getString(ResourceUtils.getStringId(this.fragment.context, "nox_msg_autoBacking")), new BackCallback(this));
    }
  }
}
