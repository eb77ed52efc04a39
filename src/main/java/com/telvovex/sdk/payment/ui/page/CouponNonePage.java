/*
 * Shows the screen for a user with no coupons. newInstance takes the back, help and title views
 * from the activity's toolbar and makes a CouponNoneFragment bound to this page. Each of the three
 * ways out (back, help and history) hides the help icon first, because that icon sits on the
 * toolbar the activity shares with the next screen.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.CouponNoneFragment;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

/**
 * The discount coupon screen of a user with no coupons: a promo page, and a link to the used and
 * expired coupons.
 */
public final class CouponNonePage {

    private NoxActivity activity;
    private ImageView backIcon;
    private ImageView helpIcon;
    private TextView titleText;
    private CouponNoneFragment fragment;

    public static CouponNonePage newInstance(NoxActivity activity) {
        CouponNonePage page = new CouponNonePage();
        page.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        page.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        // The help control is the toolbar's right-hand icon slot.
        page.helpIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_right"));
        page.titleText = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        page.fragment = CouponNoneFragment.newInstance(page);
        return page;
    }

    public final void show() {
        FragmentNavigator.showFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public final NoxActivity getContext() {
        return activity;
    }

    public final ImageView getBackIcon() {
        return backIcon;
    }

    public final ImageView getHelpIcon() {
        return helpIcon;
    }

    public final TextView getTitleText() {
        return titleText;
    }

    /**
     * Goes back one screen rather than finishing the activity.
     */
    public final void exitPage() {
        helpIcon.setVisibility(View.GONE);
        FragmentNavigator.goBack(activity);
    }

    public final void onHelpClick() {
        // Opens the SharePanel's ticket view over this screen without going back first.
        helpIcon.setVisibility(View.GONE);
        SharePanel.create(activity).showTicket();
    }

    /**
     * Opens the used and expired coupons, starting from those the no-coupon screen holds.
     */
    public final void openHistory() {
        helpIcon.setVisibility(View.GONE);
        // These may be null if the no-coupon state was never filled; CouponHistoryHost.show turns
        // null into an empty list.
        List<KSAppActiveDiscountUserEntity> coupons = fragment.getModel().getCoupons();
        CouponHistoryHost.create(activity).show(coupons);
    }
}
