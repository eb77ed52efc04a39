package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.CouponListFragment;
import com.telvovex.sdk.payment.ui.view.TabToolbarController;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The discount coupon tab of the voucher screen: it shows the coupon list under the toolbar's
 * "voucher | discount coupon" tabs, which the voucher list put there.
 */
public final class CouponPage {

    private NoxActivity activity;
    private ImageView backIcon;
    private ImageView helpIcon;
    private CouponListFragment fragment;

    /**
     * Each call makes a new page and fragment; back and help are the activity's shared toolbar
     * icons.
     */
    public static CouponPage newInstance(NoxActivity activity) {
        CouponPage page = new CouponPage();
        page.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        page.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        page.helpIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_right"));
        page.fragment = CouponListFragment.newInstance(page);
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

    /**
     * Leaves the coupon list: the tabs are taken off the toolbar and the screen before shows.
     */
    public final void close(TabToolbarController tabController) {
        // The tabs come off before going back, so the screen before does not keep them.
        tabController.detachTabs();
        // The help icon is shared with other pages; hiding it here keeps it off the screen before.
        helpIcon.setVisibility(View.GONE);
        FragmentNavigator.goBack(activity);
    }

    /**
     * The voucher tab: back to the voucher list, which keeps the tabs on the toolbar.
     */
    public final void showVouchers() {
        TabToolbarController tabController = TabToolbarController.getInstance(activity);
        // Set before the tabs come off; this flag is the one step that tells switching to the
        // voucher tab apart from close.
        tabController.skipInit = true;
        tabController.detachTabs();
        helpIcon.setVisibility(View.GONE);
        FragmentNavigator.goBack(activity);
    }

    /**
     * No coupons to show: the page that offers some, with the used and expired ones behind it.
     */
    public final void showNone() {
        // The help icon is left as it is; the no-coupon page looks up the same toolbar icon.
        CouponNonePage.newInstance(activity).show();
    }

    public final void onHelpClick() {
        // Hidden before the ticket panel opens over the list.
        helpIcon.setVisibility(View.GONE);
        SharePanel.create(activity).showTicket();
    }
}
