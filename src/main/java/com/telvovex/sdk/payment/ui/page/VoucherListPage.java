/*
 * Controls the voucher list screen, which shares a tab toolbar with a coupon list. create keeps
 * the toolbar root, back icon, progress bar and right icon, and builds a VoucherListFragment tied
 * to this page. showFragment puts that fragment into fragment_root. close, showCoupons and
 * onHelpClick all detach the tabs before leaving: close uses the controller passed in, and the
 * other two use TabToolbarController.getInstance.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.TabToolbarController;
import com.telvovex.sdk.payment.ui.view.VoucherListFragment;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

public final class VoucherListPage
{
	private VoucherListFragment fragment;
	private ImageView rightIcon;
	private ImageView backIcon;
	private ProgressBar progressBar;
	private NoxActivity activity;
	private RelativeLayout root;
	public static VoucherListPage create(NoxActivity noxActivity)
			{
		VoucherListPage page = new VoucherListPage();
		page.activity = noxActivity;
		page.root = page.activity.getToolbar();
		page.backIcon = (ImageView)page.root.findViewById(ResourceUtils.getId(page.activity, "icon_back"));
		page.progressBar = ((ProgressBar)page.root.findViewById(ResourceUtils.getId(page.activity, "progress_bar")));
		page.root.findViewById(ResourceUtils.getId(page.activity, "title"));
		page.rightIcon = ((ImageView)page.root.findViewById(ResourceUtils.getId(page.activity, "icon_right")));
		page.fragment = VoucherListFragment.newInstance(page);
		return page;
	}

	public final void showFragment()
	{
		FragmentNavigator.showFragment(this.activity,
                ResourceUtils.getId(this.activity, "fragment_root"),
                this.fragment);
	}

	/**
	 * 收起标签栏并返回上一页
	 * @param tabToolbarController
	 */
	public final void close(TabToolbarController tabToolbarController)
	{
		// The tabs are detached and the right icon is hidden before the fragment is popped, so
		// neither is left over on the previous screen.
		tabToolbarController.detachTabs();
		this.rightIcon.setVisibility(View.GONE);
		FragmentNavigator.goBack(this.activity);
	}

	/**
	 * The discount coupon tab: the coupon list under the same tabs.
	 */
	public final void showCoupons()
	{
		// skipInit is set on the controller before detachTabs runs and before the coupon page is
		// shown, and this page never resets it.
		TabToolbarController.getInstance(this.activity).skipInit = true;
		TabToolbarController.getInstance(this.activity).detachTabs();

		// A new CouponPage is created on each call rather than reused.
		CouponPage.newInstance(activity).show();
	}

	public final NoxActivity getActivity()
	{
		return this.activity;
	}

	public final ImageView getBackIcon()
	{
		return this.backIcon;
	}

	public final ProgressBar getProgressBar()
	{
		return this.progressBar;
	}

	public final ImageView getRightIcon()
	{
		return this.rightIcon;
	}

	/**
	 * 收起标签栏并显示分享面板
	 */
	public final void onHelpClick()
	{
		TabToolbarController.getInstance(this.activity).detachTabs();
		this.rightIcon.setVisibility(View.GONE);
		SharePanel.create(this.activity).showTicket();
	}
}
