/*
 * Controls the screen where a user picks a coupon for a payment in progress. create binds the
 * activity, reads the back, title and right icons from its toolbar and builds a
 * SelectCouponListFragment tied to this page. showCoupons sets the total and the list on the
 * fragment model and then shows the fragment, and selectCoupon passes the chosen id back to the
 * ConsumePage of the same activity. onHelpClick, selectCoupon and close each hide the right icon
 * before they hand control elsewhere.
 */
package com.telvovex.sdk.payment.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.SelectCouponListFragment;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

//选择优惠券页面
public final class SelectCouponListPage
{
    private SelectCouponListFragment fragment;
    private ImageView rightIcon;
    private ImageView backIcon;
    private TextView titleView;
    private NoxActivity activity;

    /**
     * 选择券功能初始化
     *
     * @param activity NoxActivity
     * @return SelectCouponListPage
     */
    public static SelectCouponListPage create(NoxActivity activity)
    {
        // 代表一个选择优惠券页面
        SelectCouponListPage result = new SelectCouponListPage();
        // 绑定页面和activity
        result.activity = activity;
        final RelativeLayout toolbar = result.activity.getToolbar();
        result.backIcon = (ImageView) toolbar.findViewById(
                ResourceUtils.getId(result.activity, "icon_back"));
        toolbar.findViewById(ResourceUtils.getId(result.activity, "progress_bar"));
        result.titleView = (TextView) toolbar.findViewById(
                ResourceUtils.getId(result.activity, "title"));
        result.rightIcon = (ImageView) toolbar.findViewById(
                ResourceUtils.getId(result.activity,
                        "icon_right") );
        // The fragment is created once here and reused by every showCoupons call on this page.
        result.fragment = SelectCouponListFragment.newInstance(
                result);
        return result;
    }

    /**
     * The help icon: the share panel's ticket view.
     */
    public void onHelpClick()
    {
        rightIcon.setVisibility(View.GONE);
        
        SharePanel.create(this.activity).showTicket();
    }

    /**
     * 显示券列表
     * @param coupons  券列表
     */
    public void showCoupons(List<KSAppActiveDiscountUserEntity> coupons, int total)
    {
        // 券列表初始化，SelectCouponListFragment
        this.fragment.getModel().setTotal(total);
        // 初始化 券列表
        this.fragment.getModel().setCoupons(coupons);
        
        // The total is set before the list, and both before the fragment is shown, so the fragment
        // has both values when it is displayed.
        FragmentNavigator.showFragment(activity, ResourceUtils.getId(this.activity, "fragment_root"),
                this.fragment);
    }

    /**
     * 选择券，交给支付页面处理
     *
     * @param couponId 券id
     */

    public void selectCoupon(int couponId)
    {
        // The right icon is hidden first, then the chosen coupon id is handed to the ConsumePage
        // of the same activity.
        rightIcon.setVisibility(View.GONE);

        ConsumePage.getInstance(activity).onCouponSelected(couponId);
    }

    /**
     * 点关闭
     */
    public final void close()
    {
        this.rightIcon.setVisibility(View.GONE);
        
        // Returns to the previous fragment without passing any coupon to ConsumePage.
        FragmentNavigator.goBack(this.activity);
    }

    /**
     *
     * @return 获取 NoxActivity
     */
    public NoxActivity getActivity() {
        return activity;
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

}
