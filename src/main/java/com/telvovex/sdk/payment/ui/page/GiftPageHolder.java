package com.telvovex.sdk.payment.ui.page;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.GiftWebViewFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * The gift pages (the gift list and the user's gifts) in a web view, under tabs in the toolbar.
 */
public final class GiftPageHolder {

    private NoxActivity activity;
    /**
     * Kept whole, as the tabs go into the toolbar itself.
     */
    private RelativeLayout toolbar;
    private ImageView backIcon;
    private TextView titleView;
    private ProgressBar progressView;
    private GiftWebViewFragment fragment;

    public static GiftPageHolder create(NoxActivity activity) {
        GiftPageHolder holder = new GiftPageHolder();
        holder.activity = activity;
        holder.toolbar = activity.getToolbar();
        holder.backIcon = (ImageView) holder.toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        holder.titleView = (TextView) holder.toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        // The toolbar's shared progress bar, for the web view's loading.
        holder.progressView = (ProgressBar) holder.toolbar.findViewById(ResourceUtils.getId(activity, "progress_bar"));
        // The fragment is handed this holder back.
        holder.fragment = GiftWebViewFragment.newInstance(holder);
        return holder;
    }

    /**
     * Shows the gift pages signed in as the user, with the given cookie parameters (may be null).
     */
    public final void show(KSUserEntity user, KSCommonEntity params) {
        // User and params go into the URL model before the fragment shows, so the first page loads
        // with them.
        fragment.getUrlModel().setUser(user);
        fragment.getUrlModel().setParams(params);
        // Shown as a web view fragment, unlike the other pages, which use showFragment or
        // showCommonFragment.
        FragmentNavigator.showWebViewFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public final NoxActivity getActivity() {
        return activity;
    }

    public final RelativeLayout getToolbar() {
        return toolbar;
    }

    public final ImageView getBackIcon() {
        return backIcon;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final ProgressBar getProgressView() {
        return progressView;
    }

    /**
     * Takes the tabs off the toolbar and goes back.
     */
    public final void close() {
        // Tabs come off before going back, so the screen before shows its own toolbar.
        fragment.removeTabBar();
        FragmentNavigator.goBack(activity);
    }
}
