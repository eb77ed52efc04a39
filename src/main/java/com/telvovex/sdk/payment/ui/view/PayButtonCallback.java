package com.telvovex.sdk.payment.ui.view;

import android.view.View;

/**
 * A tap on a pay channel's button: the channel's payed type (the button's tag) goes on the
 * consume, which is then paid.
 */
final class PayButtonCallback implements View.OnClickListener {

    private ConsumeFragment fragment;

    PayButtonCallback(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button's tag must be an Integer, or this cast throws.
        Integer payedType = (Integer) v.getTag();
        fragment.getStats().logClick("90", "consume", "ConsumeFragment", "btn_pay_" + payedType);
        fragment.getTracker().trackActionEvent("consume", "click", "ConsumeFragment", "btn_pay_" + payedType);
        // The click is logged and tracked even when paying is disabled; only the pay step is
        // skipped.
        if (fragment.presenter.isEnabled()) {
            fragment.getModel().getConsume().setPayedType(payedType);
            fragment.submitPay();
        }
    }
}
