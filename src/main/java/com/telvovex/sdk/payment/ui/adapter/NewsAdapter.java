/*
 * Lists messages, each row with its title, formatted creation time, an icon chosen by message type
 * and a dot chosen by the isRead value, followed by one footer row whose loading indicator follows
 * footerLoading. Message positions are view type 1 and the last position is the footer, type 2.
 * Each row's ll_item layout gets a NewsClickListener built from its holder and this adapter, which
 * can reach the package-visible messages and listener fields.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgEntity;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = NewsAdapter.class.getName();

    /**
     * setMessages stores the caller's list; count and item lookups read it directly, so it must be
     * set before layout.
     */
    List<KSAppMsgEntity> messages;

    /**
     * 消息被点击接口
     */
    OnNewsClickListener listener;

    boolean loadingMore;

    private boolean footerLoading;

    private Context context;

    /**
     * Example: with 4 messages, positions 0 to 3 are rows and 4 is the footer.
     */
    private boolean isMessagePosition(int pos) {
        return pos < this.messages.size() && pos >= 0;
    }

    /**
     * Excludes the footer row.
     */
    public final int getMessageCount() {
        return messages.size();
    }

    public final void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public final void setMessages(List<KSAppMsgEntity> messages) {
        this.messages = messages;
    }

    public final void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    /**
     * With no messages the count is 1, showing only the footer.
     */
    @Override
    public int getItemCount() {
        // 加上一个脚
        return this.messages.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        return isMessagePosition(pos) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isMessagePosition(position)) {
            Logger.debug(TAG, "news item show!");
            KSAppMsgEntity mMessage = messages.get(position);
            ((NewsViewHolder) holder).getTitleView().setText(mMessage.getMsgTitle());
            ((NewsViewHolder) holder).getTimeView().setText(ShareUiUtils
                    .formatTimestamp(mMessage.getCreateTime()));

            // Type 1 gets the system notice icon, type 3 the message notice icon, and every other
            // type, including unknown ones, the activity icon.
            if (mMessage.getMsgType().intValue() == 1) {
                ((NewsViewHolder) holder).getIconView().setImageDrawable(context.getResources()
                        .getDrawable(ResourceUtils.getDrawableId(context, "nox_icon_notice_system")));
            } else if (mMessage.getMsgType().intValue() == 3) {
                ((NewsViewHolder) holder).getIconView().setImageDrawable(context.getResources()
                        .getDrawable(ResourceUtils.getDrawableId(context, "nox_icon_msg_notice")));
            } else {
                ((NewsViewHolder) holder).getIconView().setImageDrawable(context.getResources()
                        .getDrawable(ResourceUtils.getDrawableId(context, "nox_icon_notice_activity")));
            }

            // A value of 1 shows the dot; any other value hides it with INVISIBLE, which keeps its
            // space so the row layout does not shift.
            if (mMessage.getIsRead().intValue() == 1) {
                ((NewsViewHolder) holder).getDotView().setVisibility(View.VISIBLE);
            } else {
                ((NewsViewHolder) holder).getDotView().setVisibility(View.INVISIBLE);
            }

        } else {
            Logger.debug(TAG, "footer item show!");
            // Both branches are set because the footer holder is reused across binds.
            if (!footerLoading) {
                ((FooterViewHolder) holder).hideLoading();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Captured first, because the holder constructors and binds resolve ids and drawables
        // through it.
        context = parent.getContext();
        // Type 1 comes from getItemViewType for message positions; any other type builds the
        // footer.
        if (type == 1) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_news_item"),
                            parent, false));
        } else {
            View foot = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false);
            return new FooterViewHolder(context, foot);
        }
    }

    /**
     * Stored through setListener in the package-visible listener field, where the row click
     * listener can reach it.
     */
    public interface OnNewsClickListener {

        /**
         * 消息选择回调
         *
         * @param message 已选消息
         */
        void onNewsSelected(KSAppMsgEntity message);
    }

    /**
     * Inner, so its constructor can read the adapter's context and pass NewsAdapter.this to its
     * click listener.
     */
    public final class NewsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        private ImageView iconView;

        private ImageView dotView;

        private TextView titleView;

        private TextView timeView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(ResourceUtils.getId(context, "ll_item"));
            iconView = (ImageView) itemView.findViewById(ResourceUtils.getId(context, "iv_news"));
            dotView = (ImageView) itemView.findViewById(ResourceUtils.getId(context, "iv_news_dot"));
            titleView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_title"));
            timeView = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            // The click target is the ll_item layout inside the row.
            itemLayout.setOnClickListener(new NewsClickListener(this, NewsAdapter.this));
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final ImageView getDotView() {
            return dotView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getTimeView() {
            return timeView;
        }
    }

}
