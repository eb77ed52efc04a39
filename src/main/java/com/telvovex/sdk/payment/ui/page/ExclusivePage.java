/*
 * Holds the exclusive coin screen, which lists one entry per game. newInstance finds the back,
 * help and title views in the activity's toolbar and builds the list fragment around this page.
 * show puts that fragment into fragment_root, and the fragment reaches the activity and the
 * toolbar views through the getters. getActivity and getContext return the same activity. Leaving
 * the page and opening the rules both hide the help icon on the shared toolbar.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.ExclusiveListFragment;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The screen of the user's exclusive coin, one entry per game.
 */
public final class ExclusivePage {

    /**
     * Set once in newInstance and used by every getter and navigation call.
     */
    private NoxActivity activity;
    private ImageView backIcon;
    private ImageView helpIcon;
    private TextView titleText;
    private ExclusiveListFragment fragment;

    public static ExclusivePage newInstance(NoxActivity activity) {
        ExclusivePage page = new ExclusivePage();
        page.activity = activity;
        // All three views belong to the activity's toolbar, so whatever the fragment does to them
        // stays visible on any page that uses that toolbar.
        RelativeLayout toolbar = activity.getToolbar();
        page.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        page.helpIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_right"));
        page.titleText = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        // Made after the fields are set, so its getters already return the views.
        page.fragment = ExclusiveListFragment.newInstance(page);
        return page;
    }

    public final void show() {
        FragmentNavigator.showCommonFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public final NoxActivity getActivity() {
        return activity;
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
     * Hides the help icon before the back step, so the previous screen does not keep it.
     */
    public final void exitPage() {
        helpIcon.setVisibility(View.GONE);
        FragmentNavigator.goBack(activity);
    }

    /**
     * The rules of exclusive coin.
     */
    public final void onHelpClick() {
        helpIcon.setVisibility(View.GONE);
        SharePanel.create(activity).showRule();
    }
}
