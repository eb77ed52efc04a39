/*
 * Lists the user's discount coupons in a grid, one card per entry with the discount figure, a
 * slice text, a title, a validity time and a collapsible rule description. Two position lists set
 * from outside drive per-row state at bind time. Rows in checkedPositions show the rule text with
 * the toggle checked, and rows in checkIconPositions show the selection mark. Taps are handled by
 * listener objects that each view holder creates once and that receive both the holder and this
 * adapter. Bottom margins are reassigned on every bind, so only the last one or two positions get
 * extra space.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.ui.model.CouponState;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String TAG = DiscountAdapter.class.getName();
    /**
     * Captured from the parent in onCreateViewHolder and used both while binding and inside
     * DiscountViewHolder's constructor.
     */
    private Context context;

    SensorsTracker tracker;
    ItemSelectListener itemListener;
    /**
     * Starts empty, so getItemCount returns 0 before setDiscounts. The setter keeps the caller's
     * list by reference.
     */
    private List<KSAppActiveDiscountUserEntity> discounts = new ArrayList<KSAppActiveDiscountUserEntity>();
    /**
     * Positions whose rule section is expanded. They are tested with contains, which boxes the int
     * position and compares by value.
     */
    ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    /**
     * Positions whose check icon is visible. As with checkedPositions, edits the caller makes to
     * the passed list show up at the next bind.
     */
    ArrayList<Integer> checkIconPositions = new ArrayList<Integer>();
    DialogRefHolder<DiscountAdapter> handler = new DialogRefHolder<DiscountAdapter>(this);
    LogReporter reporter = LogReporter.getInstance(ServiceLocator.getGlobalContext());

    public final void setTracker(SensorsTracker tracker) {
        this.tracker = tracker;
    }

    public final void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Stores the list itself, so the caller and the adapter share one state. Rows change only when
     * they are rebound.
     */
    public final void setCheckedPositions(ArrayList<Integer> positions) {
        this.checkedPositions = positions;
    }

    public final void setDiscounts(List<KSAppActiveDiscountUserEntity> discounts) {
        this.discounts = discounts;
    }

    public final void setCheckIconPositions(ArrayList<Integer> positions) {
        this.checkIconPositions = positions;
    }

    /**
     * Callback that receives an item position.
     */
    public interface ItemSelectListener {
        public void onItemSelected(int position);
    }

    @Override
    public int getItemCount() {
        return this.discounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same coupon layout, so onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "coupon item show!");
        Logger.debug(TAG, "position=" + position);
        KSAppActiveDiscountUserEntity discount = this.discounts.get(position);
        ((DiscountViewHolder)holder).getDiscountTop().setText(CouponState.getDiscountDigit(discount));
        ((DiscountViewHolder)holder).getDiscountBottom().setText(CouponState.getDiscountSliceText(discount, context));
        ((DiscountViewHolder)holder).getTitle().setText(CouponState.getTitle(discount));
        ((DiscountViewHolder)holder).getTime().setText(CouponState.getValidTimeText(discount, context));
        ((DiscountViewHolder)holder).getRuleText().setText(CouponState.getDescription(discount));
        // Both branches set the toggle and the visibility explicitly. Holders are recycled and
        // would otherwise keep the state of the row they showed before.
        if (checkedPositions.contains(position)) {
            ((DiscountViewHolder)holder).getRuleToggle().setChecked(true);
            ((DiscountViewHolder)holder).getRuleText().setVisibility(View.VISIBLE);
        } else {
            ((DiscountViewHolder)holder).getRuleToggle().setChecked(false);
            ((DiscountViewHolder)holder).getRuleText().setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the card does not shift when the
        // mark appears.
        if (checkIconPositions.contains(position)) {
            ((DiscountViewHolder)holder).getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            ((DiscountViewHolder)holder).getCheckIcon().setVisibility(View.INVISIBLE);
        }

        // dynamic set marginBottom
        Resources res = context.getResources();
        // The boolean resource nox_is_land chooses between the two margin rules.
        if (res.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
            // In this branch the last two positions get the margin whatever the count. With 5
            // discounts, positions 3 and 4 get it; with 6, positions 4 and 5.
            if (position == this.discounts.size()-1 ||
                    position == this.discounts.size()-2) {
                ((DiscountViewHolder)holder).setBottomMargin((int)res.getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
            } else {
                ((DiscountViewHolder)holder).setBottomMargin(0);
            }
        } else {
            // Only the final position gets the margin. Every other row is reset to 0, so a
            // recycled holder does not carry the margin over.
            if (position == this.discounts.size()-1) {
                ((DiscountViewHolder)holder).setBottomMargin((int)res.getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
            } else {
                ((DiscountViewHolder)holder).setBottomMargin(0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before the holder is built, because the holder's constructor resolves ids with this
        // context.
        this.context = parent.getContext();
        return new DiscountViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_coupon_item"), parent, false));
    }

    public final class DiscountViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout couponLayout;
        private TextView discountTop;
        private TextView discountBottom;
        private TextView title;
        private TextView time;
        private TextView ruleText;
        private LinearLayout ruleLayout;
        private ToggleButton ruleToggle;
        private ImageView checkIcon;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            couponLayout = (LinearLayout)itemView.findViewById(ResourceUtils.getId(context, "ll_coupon"));
            discountTop = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_discount_1"));
            discountBottom = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_discount_2"));
            title = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_title"));
            time = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            ruleLayout = (LinearLayout)itemView.findViewById(ResourceUtils.getId(context, "ll_rule"));
            ruleToggle = (ToggleButton)itemView.findViewById(ResourceUtils.getId(context, "tb_rule"));
            ruleText = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_rule"));
            checkIcon = (ImageView)itemView.findViewById(ResourceUtils.getId(context, "iv_check"));

            ruleLayout.setClickable(true);
            // Listeners are attached once per holder, not on each bind, and are given the holder
            // and the adapter.
            ruleLayout.setOnClickListener(new DiscountRuleClickListener(this, DiscountAdapter.this));

            couponLayout.setClickable(true);
            couponLayout.setOnClickListener(new DiscountSelectClickListener(this, DiscountAdapter.this));
        }

        public final TextView getDiscountTop() {
            return this.discountTop;
        }

        public final void setBottomMargin(int margin) {
            // The cast requires the RecyclerView to use a GridLayoutManager. The margin is written
            // into the existing params object in place.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)itemView.getLayoutParams();
            layoutParams.bottomMargin = margin;
        }

        public final TextView getDiscountBottom() {
            return this.discountBottom;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getTime() {
            return this.time;
        }

        public final TextView getRuleText() {
            return this.ruleText;
        }

        public final ToggleButton getRuleToggle() {
            return this.ruleToggle;
        }

        public final ImageView getCheckIcon() {
            return this.checkIcon;
        }
    }
}
