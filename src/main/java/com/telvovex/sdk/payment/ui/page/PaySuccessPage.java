/*
 * Controls the payment success screen, using the toolbar of a NoxActivity. create binds the
 * activity, looks up the toolbar views and builds the fragment. loadOrder asks RedPacketHost for
 * the order and passes a PaySuccessCallback tied to this page. showSuccess puts the order id and
 * consume entity into the fragment model and then shows the fragment in fragment_root.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.PaySuccessFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSConsumeEntity;

public final class PaySuccessPage {
    /**
     * Package-private, unlike the other fields, so code in this package can reach the fragment
     * directly.
     */
    PaySuccessFragment fragment;
    private NoxActivity activity;
    private ImageView backIcon;
    private TextView titleView;
    
    public static PaySuccessPage create(NoxActivity noxActivity) {
        PaySuccessPage paySuccessPage = new PaySuccessPage();
        paySuccessPage.activity = noxActivity;
        RelativeLayout layout = paySuccessPage.activity.getToolbar();
        paySuccessPage.backIcon = (ImageView)layout.findViewById(ResourceUtils.getId(paySuccessPage.activity, "icon_back"));
        // The back arrow is hidden, so the user can leave this screen only through close().
        paySuccessPage.backIcon.setVisibility(View.GONE);
        paySuccessPage.titleView = (TextView)layout.findViewById(ResourceUtils.getId(paySuccessPage.activity, "title"));
        paySuccessPage.fragment = PaySuccessFragment.newInstance(paySuccessPage);
        return paySuccessPage;
    }
    
    public final void close() {
        // Ends the whole activity instead of popping one fragment, so every screen held by this
        // activity closes too.
        this.activity.finish();
    }
    
    public final void loadOrder(long orderId) {
        RedPacketHost.getInstance(activity).loadOrder(orderId, new PaySuccessCallback(this));
    }
    
    public final void showSuccess(long orderId, KSConsumeEntity consume) {
        fragment.getModel().setOrderId(orderId);
        fragment.getModel().setConsume(consume);
        FragmentNavigator.showFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }
    
    public final NoxActivity getActivity() {
        return activity;
    }
    
    public final TextView getTitleView() {
        return titleView;
    }
    
}
