/*
 * Shows a list of discount coupons followed by one footer row that shows or hides a loading
 * indicator. Positions below the coupon count are coupon rows, view type 1, and the last position
 * is the footer, type 2. itemStyle, fixed at construction, picks both the coupon layout and
 * whether the time line shows the validity period or CouponListState's status text.
 * checkedPositions holds the positions whose rule text is expanded, and each coupon row's rule
 * area gets a CouponRuleClickListener bound to its holder and this adapter.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.payment.ui.model.CouponListState;
import com.telvovex.sdk.payment.ui.model.CouponState;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券适配器
 *
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final String TAG = CouponAdapter.class.getName();

    /**
     * ItemStyle.NORMAL or ItemStyle.DISABLED; any value other than NORMAL gets the disabled layout
     * and the status text.
     */
    private int itemStyle;

    /**
     * setCoupons stores the caller's list itself, so each bind reads whatever that list holds at
     * that moment.
     */
    private List<KSAppActiveDiscountUserEntity> coupons;

    private boolean footerLoading;

    /**
     * Set from the parent in onCreateViewHolder before any holder is built, because the holder
     * constructors resolve view ids through it.
     */
    private Context context;

    /**
     * Coupon positions whose rule text is shown; contains() compares boxed Integers by value, and
     * setCheckedPositions replaces the whole list.
     */
    ArrayList<Integer> checkedPositions;

    public CouponAdapter() {
        this(ItemStyle.NORMAL);
    }

    public CouponAdapter(int itemStyle) {
        this.itemStyle = itemStyle;
        this.coupons = new ArrayList<>();
        this.checkedPositions = new ArrayList<>();
    }

    /**
     * Counts coupons only, without the footer row.
     */
    public final int getCouponCount() {
        return coupons.size();
    }

    public final void setCheckedPositions(ArrayList<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }

    public final void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) {
        this.coupons = coupons;
    }

    public final void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    /**
     * Example: with 3 coupons, positions 0 to 2 are coupons and position 3, the footer, is not.
     */
    public final boolean isCouponPosition(int pos) {
        return pos < this.coupons.size() && pos >= 0;
    }

    /**
     * With no coupons this is 1, so the footer row still shows.
     */
    @Override
    public int getItemCount() {
        // 加上一个脚
        return this.coupons.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        return isCouponPosition(pos) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (isCouponPosition(pos)) {
            Logger.debug(TAG, "coupon item show!");
            Logger.debug(TAG, "position=" + pos);
            KSAppActiveDiscountUserEntity mCoupon = coupons.get(pos);
            ((CouponViewHolder) holder).getPrimaryDiscountView().setText(CouponState.getDiscountDigit(mCoupon));
            ((CouponViewHolder) holder).getSecondaryDiscountView()
                    .setText(CouponState.getDiscountSliceText(mCoupon, context));
            ((CouponViewHolder) holder).getTitleView().setText(CouponState.getTitle(mCoupon));
            if (ItemStyle.NORMAL == this.itemStyle) {
                ((CouponViewHolder) holder).getTimeView().setText(CouponState.getValidTimeText(mCoupon, context));
            } else {
                ((CouponViewHolder) holder).getTimeView().setText(CouponListState.describeStatus(mCoupon, context));
            }
            ((CouponViewHolder) holder).getRuleView().setText(CouponState.getDescription(mCoupon));

            // Both states are set explicitly because holders are reused; a row would otherwise
            // keep the toggle and rule visibility of the coupon it showed before.
            if (checkedPositions.contains(pos)) {
                ((CouponViewHolder) holder).getRuleToggle().setChecked(true);
                ((CouponViewHolder) holder).getRuleView().setVisibility(View.VISIBLE);
            } else {
                ((CouponViewHolder) holder).getRuleToggle().setChecked(false);
                ((CouponViewHolder) holder).getRuleView().setVisibility(View.GONE);
            }

        } else {
            Logger.debug(TAG, "footer item show!");
            // The footer shows the footerLoading value read at bind time.
            if (!footerLoading) {
                ((FooterViewHolder) holder).hideLoading();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Captured on every call, so it is set before the holder constructors below run.
        context = parent.getContext();
        // Type 1 comes from getItemViewType for coupon positions; any other type builds a footer.
        if (type == 1) {
            if (ItemStyle.NORMAL == itemStyle) {
                return new CouponViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_coupon_item"),
                                parent, false));
            } else {
                return new CouponViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_coupon_item_disable"),
                                parent, false));
            }
        } else {
            View foot = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false);
            return new FooterViewHolder(context, foot);
        }
    }

    /**
     * Plain int constants; NORMAL is also what the no-argument constructor passes.
     */
    public static final class ItemStyle {
        public static final int NORMAL = 1;
        public static final int DISABLED = 2;
        private static final int[] STYLES = {1, 2};

    }

    /**
     * Inner rather than static, so its constructor can read the adapter's context and pass
     * CouponAdapter.this to the click listener.
     */
    public final class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView primaryDiscountView;

        private TextView secondaryDiscountView;

        private TextView titleView;

        private TextView timeView;

        private LinearLayout ruleLayout;

        private ToggleButton ruleToggle;

        private TextView ruleView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            primaryDiscountView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_discount_1"));
            secondaryDiscountView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_discount_2"));
            titleView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_title"));
            timeView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_time"));
            ruleLayout = (LinearLayout) itemView
                    .findViewById(ResourceUtils.getId(context, "ll_rule"));
            ruleToggle = (ToggleButton) itemView
                    .findViewById(ResourceUtils.getId(context, "tb_rule"));
            ruleView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_rule"));
            // The whole rule area takes clicks, and its listener is given this holder and the
            // adapter.
            ruleLayout.setClickable(true);
            ruleLayout.setOnClickListener(new CouponRuleClickListener(this, CouponAdapter.this));
        }

        public final TextView getPrimaryDiscountView() {
            return primaryDiscountView;
        }

        public final TextView getSecondaryDiscountView() {
            return secondaryDiscountView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public final TextView getRuleView() {
            return ruleView;
        }

        public final ToggleButton getRuleToggle() {
            return ruleToggle;
        }
    }

}
