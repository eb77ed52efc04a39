package com.telvovex.sdk.payment.ui.view;

/**
 * Hands the preferential way chosen on the screen to the consume page.
 */
final class ApplySelectionTask implements Runnable {

    private SelectPreferentialWayFragment fragment;

    ApplySelectionTask(SelectPreferentialWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The host is read when the task runs, not when the task is built.
        fragment.host.applySelection();
    }
}
