package com.telvovex.sdk.payment.ui.page;

import com.telvovex.sdk.share.ui.panel.RechargePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSUserEntity;

/**
 * Paying Yeshen coin in: the recharge screen for the user.
 */
public final class CoinPayPage {

    private NoxActivity activity;

    public static CoinPayPage create(NoxActivity activity) {
        CoinPayPage page = new CoinPayPage();
        page.activity = activity;
        return page;
    }

    public final void show(KSUserEntity user) {
        RechargePanel.create(activity).show(user);
    }
}
