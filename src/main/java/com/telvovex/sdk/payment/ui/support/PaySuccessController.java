package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.payment.ui.view.PaySuccessFragment;

import java.lang.ref.WeakReference;

/**
 * The pay success screen's controller; the screen shows what its page loaded and sends no request
 * of its own.
 */
public final class PaySuccessController {

    static final String TAG = PaySuccessController.class.getName();

    WeakReference<PaySuccessFragment> fragmentRef;

    public PaySuccessController(PaySuccessFragment fragment) {
        // The fragment is held weakly, so this controller does not keep the screen alive.
        this.fragmentRef = new WeakReference<PaySuccessFragment>(fragment);
    }
}
