package com.telvovex.sdk.payment.ui.view;

/**
 * Fills in the reward line of the pay success screen.
 */
final class RefreshRewardTask implements Runnable {

    private PaySuccessFragment fragment;

    RefreshRewardTask(PaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The reward text changes only when this task runs.
        fragment.refreshRewardText();
    }
}
