/*
 * Lists exclusive coin transactions, one row per log entry with its deal type name, formatted
 * creation time and signed amount, followed by one footer row whose loading indicator follows
 * footerLoading. Positions below the log count are view type 1 and the footer is type 2. The
 * amount text comes from one of two string resources filled with the formatted change and rendered
 * as HTML.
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
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;

import java.util.List;

/**
 * 独享币日志适配器
 *
 */
public class ExclusiveLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ExclusiveLogAdapter.class.getName();

    /**
     * Set through setLogs before layout; getItemCount and isLogPosition read its size directly.
     */
    private List<KSAppUserExclusiveLogEntity> logs;

    private boolean footerLoading;

    private Context context;

    /**
     * Example: with 2 logs, positions 0 and 1 are log rows and 2 is the footer; a negative
     * position also counts as footer.
     */
    private boolean isLogPosition(int pos) {
        return pos < this.logs.size() && pos >= 0;
    }

    /**
     * Excludes the footer row.
     */
    public final int getLogCount() {
        return logs.size();
    }

    public final void setLogs(List<KSAppUserExclusiveLogEntity> logs) {
        this.logs = logs;
    }

    public final void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    /**
     * An empty list still yields 1, the footer alone.
     */
    @Override
    public int getItemCount() {
        // 加上一个脚
        return this.logs.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        return isLogPosition(pos) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLogPosition(position)) {
            Logger.debug(TAG, "log item show!");

            KSAppUserExclusiveLogEntity log = logs.get(position);
            ((LogViewHolder) holder).getLeftTopView().setText(log.getDealTypeName());
            ((LogViewHolder) holder).getLeftBottomView().setText(
                    ShareUiUtils.formatTimestamp(log.getCreateTime()));

            // 交易类型 2 为扣减
            if (log.getDealType().intValue() == 2) {
                // The resource takes the formatted amount as its one format argument, and the
                // filled text is parsed with Html.fromHtml so markup in the resource is rendered.
                String rightTextString = context.getResources()
                        .getString(ResourceUtils.getStringId(context, "nox_minus_exclusive_of"),
                                ResourceUtils.formatMoney(log.getChangeExCoin()));
                ((LogViewHolder) holder).getRightView().setText(Html.fromHtml(rightTextString));
            } else {
                // Every deal type other than 2, including unknown ones, is shown with the plus
                // resource.
                String rightTextString = context.getResources()
                        .getString(ResourceUtils.getStringId(context, "nox_plus_exclusive_of"),
                                ResourceUtils.formatMoney(log.getChangeExCoin()));
                ((LogViewHolder) holder).getRightView().setText(Html.fromHtml(rightTextString));
            }
        } else {
            Logger.debug(TAG, "footer item show!");
            // The footer reflects footerLoading as read when it is bound; both branches are set
            // because the holder is reused.
            if (!footerLoading) {
                ((FooterViewHolder) holder).hideLoading();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Captured before holders are built, because the holder constructor and later binds
        // resolve resources through it.
        context = parent.getContext();
        if (type == 1) {
            return new LogViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_deal_item"),
                            parent, false));
        } else {
            View foot = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false);
            return new FooterViewHolder(context, foot);
        }
    }

    public final class LogViewHolder extends RecyclerView.ViewHolder {

        private TextView leftTopView;

        private TextView leftBottomView;

        private TextView rightView;

        public LogViewHolder(View itemView) {
            super(itemView);
            leftTopView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_item_left_top"));
            leftBottomView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_item_left_bottom"));
            rightView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_item_right"));
            itemView.findViewById(ResourceUtils.getId(context, "v_sep"));
        }

        public final TextView getLeftTopView() {
            return leftTopView;
        }

        public final TextView getLeftBottomView() {
            return leftBottomView;
        }

        public final TextView getRightView() {
            return rightView;
        }
    }
}
