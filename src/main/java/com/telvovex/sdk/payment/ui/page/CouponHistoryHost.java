/*
 * Shows the user's used and expired coupons. create takes the back control and title from the
 * activity's toolbar and makes a CouponHistoryListFragment bound to this host. show hands the
 * coupons to that fragment's model and then puts the fragment in fragment_root; finish goes back
 * one screen.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.CouponHistoryListFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen of the user's used and expired discount coupons.
 */
public final class CouponHistoryHost {

    private NoxActivity activity;
    private View backButton;
    private TextView titleView;
    private CouponHistoryListFragment fragment;

    public static CouponHistoryHost create(NoxActivity activity) {
        CouponHistoryHost host = new CouponHistoryHost();
        host.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        // Kept as a plain View, so the back control needs no cast.
        host.backButton = toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        host.titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        host.fragment = CouponHistoryListFragment.newInstance(host);
        return host;
    }

    /**
     * Shows the list with the given coupons as its first page.
     */
    public final void show(List<KSAppActiveDiscountUserEntity> coupons) {
        // A null list is swapped for an empty one, so the fragment's model always gets a list from
        // here.
        fragment.getModel().setCoupons(coupons == null ? new ArrayList<KSAppActiveDiscountUserEntity>() : coupons);
        FragmentNavigator.showCommonFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public final NoxActivity getContext() {
        return activity;
    }

    public final View getBackButton() {
        return backButton;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Unlike ConsumePage.finish, this only pops the history screen and leaves the activity
     * running.
     */
    public final void finish() {
        FragmentNavigator.goBack(activity);
    }
}
