/*
 * Holds the orders screen. create finds the back and title views in the activity's toolbar and
 * builds the list fragment around this holder. show stores the orders and total that were already
 * fetched on the fragment's list model and then places the fragment in fragment_root, so the list
 * has its first page when it is drawn. close goes back one step.
 */
package com.telvovex.sdk.payment.ui.page;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.OrderListFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSMyOrderEntity;

import java.util.List;

/**
 * The screen of the user's orders.
 */
public final class OrderPageHolder {

    private NoxActivity activity;
    private ImageView backIcon;
    private TextView titleView;
    private OrderListFragment fragment;

    /**
     * The toolbar views are looked up before the fragment is made, so the holder passed to it
     * already returns them from its getters.
     */
    public static OrderPageHolder create(NoxActivity activity) {
        OrderPageHolder holder = new OrderPageHolder();
        holder.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        holder.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        holder.titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        holder.fragment = OrderListFragment.newInstance(holder);
        return holder;
    }

    /**
     * Shows the orders with the first page and the total already fetched.
     */
    public final void show(List<KSMyOrderEntity> orders, int totalCount) {
        // The model is filled before the fragment is shown. totalCount is the count of all the
        // user's orders, not only the orders in this first page.
        fragment.getListModel().setOrders(orders);
        fragment.getListModel().setTotalCount(totalCount);
        FragmentNavigator.showCommonFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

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
