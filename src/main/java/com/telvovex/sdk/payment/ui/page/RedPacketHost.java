package com.telvovex.sdk.payment.ui.page;

import android.app.Activity;

import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.ui.view.RedPacketDialog;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSConsumeEntity;

/**
 * The paid order's follow-up in a NoxActivity: it reads the order from the wallet, which
 * answers with the consume and its exclusive coin reward, and shows the reward in the red packet
 * dialog. One per activity; getInstance finds it.
 */
public final class RedPacketHost {

    /**
     * The one host reachable through getInstance; every create replaces it, so only the most
     * recently created host is held.
     */
    private static RedPacketHost instance;

    private NoxActivity activity;

    public static RedPacketHost create(NoxActivity activity) {
        RedPacketHost host = new RedPacketHost();
        host.activity = activity;
        instance = host;
        return host;
    }

    public static RedPacketHost getInstance(NoxActivity activity) {
        // A host made for a different activity is never reused: a new one is created for this
        // activity and becomes the instance.
        if (instance == null || instance.activity != activity) {
            create(activity);
        }
        return instance;
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * Reads the paid order; the callback gets the consume the wallet answers with.
     */
    public final void loadOrder(long orderId, PaySuccessCallback callback) {
        // The wallet takes the order id as a string inside a consume, for example 1024 becomes
        // "1024".
        KSConsumeEntity consume = new KSConsumeEntity();
        consume.setOrderId(String.valueOf(orderId));
        ((WealthContext) ServiceLocator.get("wealth_context")).fetchOrderDetail(consume, callback);
    }

    /**
     * Shows the exclusive coin the order was rewarded with.
     */
    public final void showRedPacket(long exclusiveNum) {
        // The dialog is built from this host, and the reward is set on its model before it is
        // shown.
        RedPacketDialog dialog = RedPacketDialog.newInstance(this);
        dialog.getModel().setExclusiveNum(exclusiveNum);
        FragmentNavigator.showDialog(activity, dialog);
    }
}
