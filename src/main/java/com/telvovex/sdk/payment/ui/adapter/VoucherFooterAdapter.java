/*
 * Shows vouchers as a plain list followed by one footer row whose loading indicator follows
 * footerLoading. Positions below the voucher count bind voucher rows with face value, title,
 * minimum spend and validity time, plus a rule text that checkedPositions expands. The position
 * equal to the count binds the footer. Unlike VoucherAdapter, it has no selection mark, no select
 * listener and no margin handling; rows react only to taps on their rule section.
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
import com.telvovex.sdk.payment.ui.model.VoucherState;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;

import java.util.ArrayList;
import java.util.List;

public class VoucherFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String TAG = VoucherFooterAdapter.class.getName();
    private Context context;

    /**
     * Read whenever the footer is bound. The setter itself does not trigger a rebind.
     */
    private boolean footerLoading;
    /**
     * Starts empty, so getItemCount returns 1 (the footer alone) before setVouchers runs.
     */
    private List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<KSAppActiveVoucherUserEntity>();
    /**
     * Positions whose rule is expanded. The list is held by reference from setCheckedPositions and
     * matched with a boxed contains.
     */
    ArrayList<Integer> checkedPositions = new ArrayList<Integer>();

    public final int getVoucherCount() {
        return this.vouchers.size();
    }

    public final void setCheckedPositions(ArrayList<Integer> positions) {
        this.checkedPositions = positions;
    }

    public final void setVouchers(List<KSAppActiveVoucherUserEntity> vouchers) {
        this.vouchers = vouchers;
    }

    public final void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    /**
     * Public. True for 0..size-1; with 4 vouchers, positions 0 to 3 are items and position 4 is
     * the footer.
     */
    public final boolean isValidPosition(int position) {
        if (position < vouchers.size() && position >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // one extra item for the footer
        return this.vouchers.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 picks the voucher layout and 2 picks the footer layout.
        return isValidPosition(position) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isValidPosition(position)) {
            Logger.debug(TAG, "coupon item show!");
            Logger.debug(TAG, "position=" + position);
            KSAppActiveVoucherUserEntity voucher = this.vouchers.get(position);
            ((VoucherItemViewHolder)holder).getVoucherValue().setText(VoucherState.getFaceValueText(voucher));
            ((VoucherItemViewHolder)holder).getTitle().setText(VoucherState.getTitle(voucher));
            ((VoucherItemViewHolder)holder).getMinRule().setText(VoucherState.getMinMoneyText(voucher, context));
            ((VoucherItemViewHolder)holder).getTime().setText(VoucherState.getValidTimeText(voucher, context));
            ((VoucherItemViewHolder)holder).getRuleText().setText(VoucherState.getDescription(voucher));
            // The toggle and visibility are set in both branches because holders are recycled.
            if (checkedPositions.contains(position)) {
                ((VoucherItemViewHolder)holder).getRuleToggle().setChecked(true);
                ((VoucherItemViewHolder)holder).getRuleText().setVisibility(View.VISIBLE);
            } else {
                ((VoucherItemViewHolder)holder).getRuleToggle().setChecked(false);
                ((VoucherItemViewHolder)holder).getRuleText().setVisibility(View.GONE);
            }
        } else {
            Logger.debug(TAG, "footer item show!");
            // The cast holds because the position equal to the size always gets the type 2 footer
            // holder.
            if (!footerLoading) {
                ((FooterViewHolder) holder).hideLoading();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
            //hand over to footer
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before building either holder, since VoucherItemViewHolder resolves its ids with it.
        this.context = parent.getContext();
        if (viewType == 1) {
            return new VoucherItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_voucher_item"), parent, false));
        } else {
            return new FooterViewHolder(this.context, LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false));
        }
    }

    public final class VoucherItemViewHolder extends RecyclerView.ViewHolder {
        private TextView voucherValue;
        private TextView title;
        private TextView minRule;
        private TextView time;
        private TextView ruleText;
        private LinearLayout ruleLayout;
        private ToggleButton ruleToggle;

        public VoucherItemViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(ResourceUtils.getId(context, "ll_voucher"));
            voucherValue = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_voucher_1"));
            itemView.findViewById(ResourceUtils.getId(context, "tv_voucher_2"));
            title = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_title"));
            minRule = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_min_rule"));
            time = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            ruleLayout = (LinearLayout)itemView.findViewById(ResourceUtils.getId(context, "ll_rule"));
            ruleToggle = (ToggleButton)itemView.findViewById(ResourceUtils.getId(context, "tb_rule"));
            ruleText = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_rule"));

            ruleLayout.setClickable(true);
            // Only the rule section is clickable. Its listener is given this holder and the
            // adapter.
            ruleLayout.setOnClickListener(new VoucherListRuleClickListener(this, VoucherFooterAdapter.this));
        }

        public final TextView getVoucherValue() {
            return this.voucherValue;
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
    }
}
