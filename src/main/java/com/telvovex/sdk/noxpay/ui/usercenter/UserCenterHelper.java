/*
 * Builds a helper around a NoxActivity's toolbar layout and creates the UserCenterFragment with
 * that helper. The fragment and the pages it opens share the root layout, back icon, title view
 * and progress bar found there. attachFragment then shows the fragment with horizontal slide
 * animators. Most open methods first remove any view with id rl_news from the root layout and then
 * show a new page or panel. They take their data from the fragment's model, such as the user, coin
 * pay info or order list arguments.
 */
package com.telvovex.sdk.noxpay.ui.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.common.ui.transition.HorizontalSlideAnimators;
import com.telvovex.sdk.noxpay.ui.view.UserCenterFragment;
import com.telvovex.sdk.payment.ui.page.CoinLogPageHolder;
import com.telvovex.sdk.payment.ui.page.CoinPayPage;
import com.telvovex.sdk.payment.ui.page.ExclusiveLogPage;
import com.telvovex.sdk.payment.ui.page.ExclusivePage;
import com.telvovex.sdk.payment.ui.page.NewsPageHolder;
import com.telvovex.sdk.payment.ui.page.OrderPageHolder;
import com.telvovex.sdk.payment.ui.page.GiftPageHolder;
import com.telvovex.sdk.payment.ui.page.VoucherListPage;
import com.telvovex.sdk.share.ui.panel.ModifyPassPanel;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * Glue between a NoxActivity's content layout and its UserCenterFragment; opens the pay, news,
 * share, bind telephone and password screens on the same root layout.
 */
public class UserCenterHelper {
    private final static String TAG = UserCenterHelper.class.getName();

    private NoxActivity activity;
    private ImageView backIcon;
    private TextView titleView;
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;
    UserCenterFragment fragment;

    /**
     * Order matters: rootLayout is set first because the three view lookups search only inside it,
     * and the fragment is created last so it receives a helper whose fields are already filled. A
     * view id missing from the toolbar layout leaves that field null.
     */
    public static UserCenterHelper create(NoxActivity activity) {
        UserCenterHelper userCenterHelper = new UserCenterHelper();
        userCenterHelper.activity = activity;
        userCenterHelper.rootLayout = activity.getToolbar();
        userCenterHelper.backIcon = userCenterHelper.rootLayout.findViewById(ResourceUtils.getId(userCenterHelper.activity, "icon_back"));
                  userCenterHelper.progressBar = userCenterHelper.rootLayout.findViewById(ResourceUtils.getId(userCenterHelper.activity, "progress_bar"));
        userCenterHelper.titleView = userCenterHelper.rootLayout.findViewById(ResourceUtils.getId(userCenterHelper.activity, "title"));
        userCenterHelper.fragment = UserCenterFragment.newInstance(userCenterHelper);
        return userCenterHelper;
    }

    /**
     * Needs create to have run, since the fragment field is set there. The animators are assigned
     * before showFragment so they are already on the fragment when the navigator places it in the
     * fragment_root container.
     */
    public final void attachFragment() {
        fragment.exitAnimator = HorizontalSlideAnimators.getInstance(activity).getExitLeftAnimator();
        fragment.popEnterAnimator = HorizontalSlideAnimators.getInstance(activity).getEnterFromLeftAnimator();
        FragmentNavigator.showFragment((Activity) activity, ResourceUtils.getId(activity, "fragment_root"), (Fragment) fragment);
    }

    public final void showNews(KSAppUserExclusiveEntity exclusive) {
        // Removes the current rl_news view, if any, so the new page is not shown over it. When
        // none is found the layout is left unchanged.
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }

        ExclusiveLogPage.newInstance(activity).show(exclusive);
    }

    /**
     * Unlike most open methods, this does not remove rl_news. The panel gets a
     * BindTelCloseListener holding this helper, so closing it can call back into the helper.
     */
    public final void openBindTel() {
        SharePanel.create(activity).showBindTel(new BindTelCloseListener(this));
    }

    /**
     * The activity's share: its content from the platform, its image in the share web view.
     */
    public final void showShare() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        SharePanel.create(activity).showShare(fragment.getModel().getUser());
    }

    /**
     * Finishes the whole host activity, not just the top page.
     */
    public final void closeActivity() {
        activity.finish();
    }

    /**
     * Uses the user currently held by the fragment's model and also leaves any rl_news view in
     * place.
     */
    public final void showModifyPass() {
        ModifyPassPanel.create(activity).show(fragment.getModel().getUser());
    }

    public final void showCoinLog() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        CoinLogPageHolder.create(activity).show();
    }


    public final void showVoucherList() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        VoucherListPage.create(activity).showFragment();
    }

    public final void showCoinPay() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }

        // The pay page gets whatever coin pay info the model holds at the time of the call.
        CoinPayPage.create(activity).show(fragment.getModel().getCoinPayInfo());
    }

    /**
     * The getters return the views looked up in create, or null where the lookup found nothing.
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

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public final void showNewsPage() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        NewsPageHolder.create(activity).show(fragment.getModel().getUser());
    }

    public final void showPayment() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        // The shared progress bar is hidden before the gift page opens.
        progressBar.setVisibility(View.GONE);
        GiftPageHolder paymentPage = GiftPageHolder.create(activity);
        KSUserEntity user = fragment.getModel().getUser();
        fragment.getModel();
        // The gift page gets the model's user and null as its second argument.
        paymentPage.show(user, null);
    }

    public final void showExclusiveList() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        ExclusivePage.newInstance(activity).show();
    }

    public final void showOrders() {
        View existingNews = rootLayout.findViewById(ResourceUtils.getId(activity, "rl_news"));
        if (existingNews != null) {
            rootLayout.removeView(existingNews);
        }
        // The order page gets both order list values from the model in a single call.
        OrderPageHolder.create(activity).show(fragment.getModel().getOrderListArg(),fragment.getModel().getOrderListExtra());
    }
}
