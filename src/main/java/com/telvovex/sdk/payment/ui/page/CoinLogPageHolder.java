/*
 * Builds the coin log screen. create takes the back icon and title from the activity's toolbar by
 * resource name and makes a NoxCoinLogFragment bound to this holder. show puts that fragment in
 * fragment_root, and close goes back through FragmentNavigator.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.NoxCoinLogFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The log of the user's Yeshen coin deals.
 */
public final class CoinLogPageHolder {

    private NoxActivity activity;
    private ImageView backIcon;
    private TextView titleView;
    private NoxCoinLogFragment fragment;

    public static CoinLogPageHolder create(NoxActivity activity) {
        CoinLogPageHolder holder = new CoinLogPageHolder();
        holder.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        // Both views are looked up in the activity's toolbar, not in the fragment, because the
        // toolbar belongs to the activity.
        holder.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        holder.titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        holder.fragment = NoxCoinLogFragment.newInstance(holder);
        return holder;
    }

    public final void show() {
        FragmentNavigator.showCommonFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public final NoxActivity getContext() {
        return activity;
    }

    /**
     * The hint the log shows while it has no rows.
     */
    public final View getEmptyView() {
        // This only works once the fragment has its view, since it searches fragment.getView();
        // before the fragment has been laid out, that view is null.
        return fragment.getView().findViewById(ResourceUtils.getId(activity, "records_none"));
    }

    /**
     * Returns the same activity as getContext.
     */
    public final NoxActivity getActivity() {
        return activity;
    }

    public final ImageView getBackIcon() {
        return backIcon;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final void close() {
        FragmentNavigator.goBack(activity);
    }
}
