/*
 * Lists the user's vouchers in a grid, one card per voucher with its face value, title,
 * minimum-spend text, validity time and a collapsible rule description. checkedPositions and
 * checkIconPositions, set from outside, decide at each bind which rows show the rule text with the
 * toggle checked and which show the selection mark. Each holder attaches a rule listener and a
 * select listener once, passing itself and this adapter. Item selection reuses
 * DiscountAdapter.ItemSelectListener, and bottom margins are recomputed on each bind so only the
 * grid's last row gets extra space.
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
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.payment.ui.model.VoucherState;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String TAG = VoucherAdapter.class.getName();
    /**
     * Taken from the parent in onCreateViewHolder and read both by binding and by
     * VoucherViewHolder's constructor.
     */
    private Context context;

    /**
     * Same callback type as the discount list uses, so one listener implementation can serve both.
     */
    DiscountAdapter.ItemSelectListener itemListener;
    /**
     * Empty until setVouchers, so the grid has no items before then. The setter keeps the caller's
     * list by reference.
     */
    private List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<KSAppActiveVoucherUserEntity>();
    /**
     * Rows whose rule text is shown. contains boxes the position and compares Integer values.
     */
    ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    /**
     * Rows whose check icon is visible.
     */
    ArrayList<Integer> checkIconPositions = new ArrayList<Integer>();
    DialogRefHolder<VoucherAdapter> handler = new DialogRefHolder<VoucherAdapter>(this);

    public final void setItemListener(DiscountAdapter.ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Keeps the passed list itself, so later edits by the caller take effect at the next bind of
     * each row.
     */
    public final void setCheckedPositions(ArrayList<Integer> positions) {
        this.checkedPositions = positions;
    }

    public final void setVouchers(List<KSAppActiveVoucherUserEntity> vouchers) {
        this.vouchers = vouchers;
    }

    public final void setCheckIconPositions(ArrayList<Integer> positions) {
        this.checkIconPositions = positions;
    }

    @Override
    public int getItemCount() {
        return this.vouchers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Single view type, so onCreateViewHolder always inflates the voucher layout.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "coupon item show!");
        Logger.debug(TAG, "position=" + position);
        KSAppActiveVoucherUserEntity voucher = this.vouchers.get(position);
        ((VoucherViewHolder)holder).getVoucherValue().setText(VoucherState.getFaceValueText(voucher));
        ((VoucherViewHolder)holder).getTitle().setText(VoucherState.getTitle(voucher));
        ((VoucherViewHolder)holder).getMinRule().setText(VoucherState.getMinMoneyText(voucher, context));
        ((VoucherViewHolder)holder).getTime().setText(VoucherState.getValidTimeText(voucher, context));
        ((VoucherViewHolder)holder).getRuleText().setText(VoucherState.getDescription(voucher));
        // Both states are set explicitly, because a recycled holder keeps whatever the previous
        // row left.
        if (checkedPositions.contains(position)) {
            ((VoucherViewHolder)holder).getRuleToggle().setChecked(true);
            ((VoucherViewHolder)holder).getRuleText().setVisibility(View.VISIBLE);
        } else {
            ((VoucherViewHolder)holder).getRuleToggle().setChecked(false);
            ((VoucherViewHolder)holder).getRuleText().setVisibility(View.GONE);
        }
        // INVISIBLE keeps the icon's space, so the card does not shift when the mark appears.
        if (checkIconPositions.contains(position)) {
            ((VoucherViewHolder)holder).getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            ((VoucherViewHolder)holder).getCheckIcon().setVisibility(View.INVISIBLE);
        }

        // dynamic set marginBottom
        Resources res = context.getResources();
        // Landscape uses two columns, so the items of the last row take the margin; with 5
        // vouchers, position 4 only, as in portrait, and with 6, positions 4 and 5.
        if (res.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
            // size % 2 == 0 means the last row is full, so the second-to-last item shares that row
            // and takes the margin too.
            if (position == this.vouchers.size()-1 ||
                    (position == this.vouchers.size()-2 && this.vouchers.size() % 2 == 0)) {
                ((VoucherViewHolder)holder).setBottomMargin((int)res.getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
            } else {
                ((VoucherViewHolder)holder).setBottomMargin(0);
            }
        } else {
            // Only the final position takes the margin. The others are reset to 0, so recycled
            // holders drop it.
            if (position == this.vouchers.size()-1) {
                ((VoucherViewHolder)holder).setBottomMargin((int)res.getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
            } else {
                ((VoucherViewHolder)holder).setBottomMargin(0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assigned before the holder is constructed, because the constructor resolves view ids
        // with it.
        this.context = parent.getContext();
        return new VoucherViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_voucher_item"), parent, false));
    }

    public final class VoucherViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout voucherLayout;
        private TextView voucherValue;
        private TextView title;
        private TextView minRule;
        private TextView time;
        private TextView ruleText;
        private LinearLayout ruleLayout;
        private ToggleButton ruleToggle;
        private ImageView checkIcon;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            voucherLayout = (LinearLayout)itemView.findViewById(ResourceUtils.getId(context, "ll_voucher"));
            voucherValue = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_voucher_1"));
            itemView.findViewById(ResourceUtils.getId(context, "tv_voucher_2"));
            title = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_title"));
            minRule = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_min_rule"));
            time = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            ruleLayout = (LinearLayout)itemView.findViewById(ResourceUtils.getId(context, "ll_rule"));
            ruleToggle = (ToggleButton)itemView.findViewById(ResourceUtils.getId(context, "tb_rule"));
            ruleText = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_rule"));
            checkIcon = (ImageView)itemView.findViewById(ResourceUtils.getId(context, "iv_check"));

            ruleLayout.setClickable(true);
            // Listeners are bound once per holder and are given the holder and the adapter rather
            // than a fixed position.
            ruleLayout.setOnClickListener(new VoucherRuleClickListener(this, VoucherAdapter.this));

            voucherLayout.setClickable(true);
            voucherLayout.setOnClickListener(new VoucherSelectClickListener(this, VoucherAdapter.this));
        }

        public final TextView getVoucherValue() {
            return this.voucherValue;
        }

        public final void setBottomMargin(int margin) {
            // The cast requires a GridLayoutManager. The margin is written into the existing
            // params in place.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)itemView.getLayoutParams();
            layoutParams.bottomMargin = margin;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getMinRule() {
            return this.minRule;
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
