/*
 * Shows a transaction log in a RecyclerView: each log entry becomes a row with a description, a
 * formatted time and a signed coin amount. One footer row follows the entries and shows or hides a
 * loading indicator. getItemViewType and onBindViewHolder both split positions with
 * isValidPosition, so indexes inside the list are entries (type 1) and the index equal to its size
 * is the footer (type 2). The context captured in onCreateViewHolder is used later by binding and
 * by the row holder's view lookups.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.payment.ui.model.DealLogState;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSDealLogEntity;

import java.util.List;

public class DealLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = DealLogAdapter.class.getName();
    /**
     * Taken from the parent in onCreateViewHolder. RecyclerView creates holders before it binds
     * them, so the context is set by the time onBindViewHolder reads it.
     */
    private Context context;

    /**
     * Read only when the footer is bound. The setter does not refresh the list, so the footer
     * changes state on its next bind.
     */
    private boolean footerLoading;
    /**
     * Held by reference and null until setDealLogs runs. It must be set before the adapter is
     * attached, because getItemCount reads its size.
     */
    private List<KSDealLogEntity> dealLogs;

    /**
     * True for 0..size-1. With 3 logs, positions 0 to 2 are entries and position 3 is the footer,
     * out of 4 items.
     */
    private boolean isValidPosition(int position) {
        if (position < dealLogs.size() && position >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public final int getDealLogCount() {
        return this.dealLogs.size();
    }

    public final void setDealLogs(List<KSDealLogEntity> dealLogs) {
        this.dealLogs = dealLogs;
    }

    public final void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    @Override
    public int getItemCount() {
        // one extra item for the footer
        return this.dealLogs.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 picks the entry layout in onCreateViewHolder and 2 picks the footer layout.
        return isValidPosition(position) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isValidPosition(position)) {
            Logger.debug(TAG, "log item show!");
            KSDealLogEntity dealLog = this.dealLogs.get(position);
            ((DealLogViewHolder)holder).getLeftTopText().setText(DealLogState.getDealLogText(dealLog, context));
            ((DealLogViewHolder)holder).getLeftBottomText().setText(ShareUiUtils.formatTimestamp(dealLog.getCreateTime()));
            // Deal type 2 uses the minus template and every other type uses the plus template.
            // Both get the amount formatted by formatMoney, and Html.fromHtml renders any markup
            // in the resulting string.
            if (dealLog.getDealType().intValue() == 2) {
                String tmp = context.getResources().getString(ResourceUtils.getStringId(context, "nox_minus_yeshen_coin_of"), ResourceUtils.formatMoney(dealLog.getChangeCoin()));
                ((DealLogViewHolder)holder).getRightText().setText(Html.fromHtml(tmp));
            } else {
                String tmp = context.getResources().getString(ResourceUtils.getStringId(context, "nox_plus_yeshen_coin_of"), ResourceUtils.formatMoney(dealLog.getChangeCoin()));
                ((DealLogViewHolder)holder).getRightText().setText(Html.fromHtml(tmp));
            }
        } else {
            Logger.debug(TAG, "footer item show!");
            // The cast matches the type 2 holder that onCreateViewHolder builds for the footer
            // position.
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
        // Must be set before either holder is built, because the inner holder classes read it in
        // their constructors to resolve view ids by name.
        this.context = parent.getContext();
        if (viewType == 1) {
            return new DealLogViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_deal_item"), parent, false));
        } else {
            return new FooterViewHolder(this.context, LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false));
        }
    }

    public final class DealLogViewHolder extends RecyclerView.ViewHolder {

        private TextView leftTopText;
        private TextView leftBottomText;
        private TextView rightText;

        /**
         * Resolves the three text views once through name-based ids, so binding only has to set
         * text.
         */
        public DealLogViewHolder(View itemView) {
            super(itemView);

            leftTopText = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_item_left_top"));
            leftBottomText = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_item_left_bottom"));
            rightText = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_item_right"));
            View sep = itemView.findViewById(ResourceUtils.getId(context, "v_sep"));

        }

        public final TextView getLeftTopText() {
            return this.leftTopText;
        }

        public final TextView getLeftBottomText() {
            return this.leftBottomText;
        }

        public final TextView getRightText() {
            return this.rightText;
        }
    }
}
