/*
 * Controls the screen where a user picks a voucher for a payment in progress, in the same way as
 * the coupon picker. create reads the toolbar icons and title and builds a
 * SelectVoucherListFragment tied to this page. showVouchers sets the total and the list on the
 * fragment's voucher model and shows the fragment. selectVoucher passes its argument on to the
 * ConsumePage of the same activity. onHelpClick, selectVoucher and close all hide the right icon
 * before they hand control elsewhere.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.SelectVoucherListFragment;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;

import java.util.List;

public final class SelectVoucherListPage
{
	private SelectVoucherListFragment fragment;
	private ImageView rightIcon;
	private ImageView backIcon;
	private TextView titleView;
	private NoxActivity activity;

	public static SelectVoucherListPage create(NoxActivity noxActivity)
			{
		SelectVoucherListPage page = new SelectVoucherListPage();
		page.activity = noxActivity;
		RelativeLayout layout = page.activity.getToolbar();
		page.backIcon = (ImageView)
				layout.findViewById(ResourceUtils.getId(page.activity, "icon_back"));
		layout.findViewById(ResourceUtils.getId(page.activity, "progress_bar"));
		page.titleView = ((TextView)layout.findViewById(
				ResourceUtils.getId(page.activity, "title")));
		page.rightIcon = ((ImageView)layout.findViewById(
				ResourceUtils.getId(page.activity, "icon_right")));
		page.fragment = SelectVoucherListFragment.newInstance(
				page);
		return page;
	}

	public final void onHelpClick()
	{
		this.rightIcon.setVisibility(View.GONE);
		
		// Opens the ticket view on a new share panel for this activity.
		SharePanel.create(this.activity).showTicket();
	}

	public final void showVouchers(List<KSAppActiveVoucherUserEntity> vouchers, int total)
	{
		// The total is set before the list, so both are in place when the fragment is shown below.
		this.fragment.getVoucherModel().setTotal(total);
		this.fragment.getVoucherModel().setVouchers(vouchers);

		FragmentNavigator.showFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"),
				this.fragment);
	}

	/**
	 * The right icon is hidden first, then the chosen voucher id is handed to ConsumePage.
	 */
	public final void selectVoucher(int index)
	{
		this.rightIcon.setVisibility(View.GONE);

		ConsumePage.getInstance(this.activity).onVoucherSelected(index);
	}

	public final void close()
	{
		this.rightIcon.setVisibility(View.GONE);

		// Returns to the previous fragment without passing any voucher to ConsumePage.
		FragmentNavigator.goBack(this.activity);
	}

	public final NoxActivity getActivity()
	{
		return this.activity;
	}

	public final ImageView getBackIcon()
	{
		return this.backIcon;
	}

	public final TextView getTitleView()
	{
		return this.titleView;
	}

	public final ImageView getRightIcon()
	{
		return this.rightIcon;
	}
}
