/*
 * Shows the user's orders in a list, one row per order with the game icon, name, order time, goods
 * title, price, order id and status. A single footer row follows and shows or hides a loading
 * indicator. Positions below the order count bind order rows, and the position equal to the count
 * binds the footer; getItemViewType uses the same split to pick layouts. Row icons load through
 * one shared ImageDownloader, and each row's bottom margin comes from a caller-supplied list
 * indexed by position.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.share.ui.widget.DownloadImageView;
import com.telvovex.sdk.share.ui.widget.ImageDownloader;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSMyOrderEntity;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = OrderAdapter.class.getName();
    private Context context;
    /**
     * Margin for each order position. It must hold at least as many entries as there are orders,
     * since onBindViewHolder reads the entry at each order's position.
     */
    private List<Integer> bottomMargins;
    /**
     * One downloader shared by all rows.
     */
    private ImageDownloader imageDownloader = new ImageDownloader();

    /**
     * Read when the footer is bound. Setting it alone does not refresh the view.
     */
    private boolean footerLoading;
    /**
     * Null until setOrders runs, which must happen before getItemCount is queried.
     */
    private List<KSMyOrderEntity> orders;

    /**
     * True for 0..size-1. With 2 orders, positions 0 and 1 are rows and position 2 is the footer,
     * out of 3 items.
     */
    private boolean isValidPosition(int position) {
        if (position < orders.size() && position >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public final int getOrderCount() {
        return this.orders.size();
    }

    public final void setOrders(List<KSMyOrderEntity> orders) {
        this.orders = orders;
    }

    public final void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    public final void setBottomMargins(List<Integer> bottomMargins) {
        this.bottomMargins = bottomMargins;
    }

    @Override
    public int getItemCount() {
        // one extra item for the footer
        return this.orders.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 selects the order layout and 2 selects the footer layout.
        return isValidPosition(position) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isValidPosition(position)) {
            Logger.debug(TAG, "nox_order item show!");
            KSMyOrderEntity order = this.orders.get(position);
            // Resources are fetched once per bind for the price and order-id templates. The price
            // is formatted with formatMoney before it is inserted.
            Resources res = context.getResources();
            ((OrderViewHolder)holder).getIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_icon_game_default"));
            // The default icon is set on the line above first, so a recycled row starts from the
            // placeholder rather than the previous order's image.
            imageDownloader.download(order.getAppIcon(), ((OrderViewHolder)holder).getIcon());
            ((OrderViewHolder)holder).getGameName().setText(order.getAppName());
            ((OrderViewHolder)holder).getTime().setText(ShareUiUtils.formatTimestamp(order.getOrderTime()));
            ((OrderViewHolder)holder).getGoods().setText(order.getGoodsTitle());
            ((OrderViewHolder)holder).getPrice().setText(res.getString(ResourceUtils.getStringId(context, "nox_money_of"),
                    ResourceUtils.formatMoney(order.getGoodsPrice())));
            ((OrderViewHolder)holder).getOrderId().setText(res.getString(ResourceUtils.getStringId(context, "nox_order_of"), order.getOrderId()));
            ((OrderViewHolder)holder).getStatus().setText(order.getOrderNote());
            ((OrderViewHolder)holder).setBottomMargin(bottomMargins.get(position));
        } else {
            // At the footer position the holder is the FooterViewHolder created for type 2, and
            // footerLoading decides whether it shows or hides the loading indicator.
            Logger.debug(TAG, "footer item show!");
            //hand over to footer
            if (!footerLoading) {
                ((FooterViewHolder) holder).hideLoading();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before either holder is built, since the holder constructors resolve ids with it.
        this.context = parent.getContext();
        if (viewType == 1) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_order_item"), parent, false));
        } else {
            return new FooterViewHolder(this.context, LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false));
        }
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private DownloadImageView icon;
        private TextView gameName;
        private TextView time;
        private TextView goods;
        private TextView price;
        private TextView orderId;
        private TextView status;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            icon = (DownloadImageView)itemView.findViewById(ResourceUtils.getId(context, "iv_game"));
            gameName = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_game"));
            time = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            goods = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_goods"));
            price = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_price"));
            orderId = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_order_id"));
            status = (TextView)itemView.findViewById(ResourceUtils.getId(context, "tv_status"));
        }

        public final DownloadImageView getIcon() {
            return this.icon;
        }

        public final void setBottomMargin(int margin) {
            // RecyclerView.LayoutParams is the base type of RecyclerView item params. The margin
            // is changed in place on the existing object.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = margin;
        }

        public final TextView getGameName() {
            return this.gameName;
        }

        public final TextView getTime() {
            return this.time;
        }

        public final TextView getGoods() {
            return this.goods;
        }

        public final TextView getPrice() {
            return this.price;
        }

        public final TextView getOrderId() {
            return this.orderId;
        }

        public final TextView getStatus() {
            return this.status;
        }
    }
}
