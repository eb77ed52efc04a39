package com.telvovex.sdk.payment.ui.page;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSUserEntity;

/**
 * The user's Yeshen coin: its deals, recharges among them (the coin log; the SDK has no screen of
 * its own to recharge coin outside a consume, which recharges what it lacks).
 */
public final class CoinPayPage {

    private NoxActivity activity;

    /**
     * Holds only the activity; nothing is shown until show.
     */
    public static CoinPayPage create(NoxActivity activity) {
        CoinPayPage page = new CoinPayPage();
        page.activity = activity;
        return page;
    }

    public final void show(KSUserEntity user) {
        // Each call makes a new log holder and fragment.
        CoinLogPageHolder.create(activity).show();
    }
}
