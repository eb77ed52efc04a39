/*
 * Holds the news center screen. create finds the back and title views in the activity's toolbar
 * and then builds the list fragment around this holder, which the fragment uses to reach the
 * activity and those views. show places the fragment in fragment_root, and close goes back one
 * step.
 */
package com.telvovex.sdk.payment.ui.page;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.NewsListFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSUserEntity;

/**
 * The news center: the messages sent to the user's app.
 */
public final class NewsPageHolder {

    private NoxActivity activity;
    private ImageView backIcon;
    private TextView titleView;
    private NewsListFragment fragment;

    /**
     * The views are found before the fragment is made, so the holder the fragment gets already
     * returns them.
     */
    public static NewsPageHolder create(NoxActivity activity) {
        NewsPageHolder holder = new NewsPageHolder();
        holder.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        holder.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        holder.titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        holder.fragment = NewsListFragment.newInstance(holder);
        return holder;
    }

    /**
     * Shows the messages of the given user, the one logged in.
     */
    public final void show(KSUserEntity user) {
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

    /**
     * Only goes back one step; this screen has no help icon to hide first.
     */
    public final void close() {
        FragmentNavigator.goBack(activity);
    }
}
