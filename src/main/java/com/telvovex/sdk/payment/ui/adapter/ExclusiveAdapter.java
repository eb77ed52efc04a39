/*
 * Shows the user's exclusive coin balances, one row per app with its shortened name, formatted
 * coin amount and downloaded icon, with no footer row. Rows expect a GridLayoutManager, since
 * setBottomMargin casts the row's layout params to its type. Clicks on a row go to an
 * ExclusiveClickListener, which reads the package-visible exclusives, listener and clickLocked
 * fields to report the chosen entry through OnExclusiveSelectListener.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.share.ui.widget.DownloadImageView;
import com.telvovex.sdk.share.ui.widget.ImageDownloader;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppUserExclusiveEntity;

import java.util.List;

/**
 * 独享币适配器
 *
 */
public class ExclusiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ExclusiveAdapter.class.getName();

    /**
     * Must be set through setExclusives before the list is laid out, since getItemCount reads its
     * size directly.
     */
    List<KSAppUserExclusiveEntity> exclusives;

    OnExclusiveSelectListener listener;

    /**
     * 按钮锁，防止连点
     */
    boolean clickLocked;

    private Context context;

    /**
     * One downloader per adapter, shared by all rows.
     */
    private ImageDownloader imageDownloader;

    public ExclusiveAdapter() {
        imageDownloader = new ImageDownloader();
    }

    public final void setListener(OnExclusiveSelectListener listener) {
        this.listener = listener;
    }

    public final void setExclusives(List<KSAppUserExclusiveEntity> exclusives) {
        this.exclusives = exclusives;
    }

    @Override
    public int getItemCount() {
        return exclusives.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "exclusive item show!");
        KSAppUserExclusiveEntity exclusive = exclusives.get(position);

        // The app name is shortened by ShareUiUtils.ellipsize with a limit of 14.
        String ellname = ShareUiUtils.ellipsize(exclusive.getAppName(), 14);
        ((ExclusiveViewHolder) holder).getNameView().setText(ellname);
        ((ExclusiveViewHolder) holder).getCoinView().setText(ResourceUtils.formatMoney(exclusive.getExCoin()));
        ((ExclusiveViewHolder) holder).getIconView()
                .setImageResource(ResourceUtils.getDrawableId(context, "nox_icon_game_default"));
        // The default drawable is set just before this call, so a reused row starts from it rather
        // than the previous app's icon.
        imageDownloader.download(exclusive.getAppIcon(), ((ExclusiveViewHolder) holder).getIconView());
        // The nox_is_land flag decides how many trailing rows get the margin. Example with 5
        // entries: when true, positions 3 and 4 get nox_margin; when false, only position 4. Every
        // other row is reset to 0 because holders are reused.
        if (context.getResources().getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
            if ((position == exclusives.size() - 1) || (position == exclusives.size() - 2)) {
                ((ExclusiveViewHolder) holder)
                        .setBottomMargin((int) context.getResources()
                                .getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
            } else {
                ((ExclusiveViewHolder) holder).setBottomMargin(0);
            }
        } else {
            if (position == (exclusives.size() - 1)) {
                ((ExclusiveViewHolder) holder)
                        .setBottomMargin((int) context.getResources()
                                .getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
            } else {
                ((ExclusiveViewHolder) holder).setBottomMargin(0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Captured before the holder is built, since the holder constructor resolves its view ids
        // through it.
        context = parent.getContext();
        return new ExclusiveViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutId(context, "nox_recycler_exclusive_item"),
                        parent, false));
    }

    public interface OnExclusiveSelectListener {
        /**
         * 独享币选择回调
         *
         * @param exclusive 已选独享币
         */
        void onExclusiveSelected(KSAppUserExclusiveEntity exclusive);
    }

    public final class ExclusiveViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private LinearLayout exclusiveLayout;

        private DownloadImageView iconView;

        private TextView nameView;

        private TextView coinView;

        public ExclusiveViewHolder(View itemView) {
            super(itemView);
            // Kept so setBottomMargin can change this row's own layout params.
            rootView = itemView;
            exclusiveLayout = (LinearLayout) itemView
                    .findViewById(ResourceUtils.getId(context, "ll_exclusive"));
            iconView = (DownloadImageView) itemView
                    .findViewById(ResourceUtils.getId(context, "iv_game"));
            nameView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_game_name"));
            coinView = (TextView) itemView
                    .findViewById(ResourceUtils.getId(context, "tv_exclusive"));
            // Clicks are taken on the inner ll_exclusive layout, and the listener is given this
            // holder and the adapter.
            exclusiveLayout.setOnClickListener(new ExclusiveClickListener(this, ExclusiveAdapter.this));
        }

        public final DownloadImageView getIconView() {
            return iconView;
        }

        /**
         * Throws ClassCastException unless the RecyclerView uses a GridLayoutManager, whose
         * LayoutParams type this cast expects.
         */
        public final void setBottomMargin(int margin) {
            ((GridLayoutManager.LayoutParams) rootView.getLayoutParams()).bottomMargin = margin;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getCoinView() {
            return coinView;
        }
    }

}
