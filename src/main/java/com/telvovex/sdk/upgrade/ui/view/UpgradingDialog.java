/*
 * Shows upgrade download progress and reacts when the download ends. newInstance, or onCreateView
 * on recreation, supplies an UpgradingController, an UpgradingModel and an UpgradePollController;
 * the model's upgrade mode decides the layout and whether a cancel button exists. Polling starts
 * once the views are bound and stops in onDestroyView before the view goes away. refreshProgress
 * redraws rate, sizes and bar from the model, while startDownload checks the model's UpgradeInfo
 * and either hands a failed upgrade to DownloadController or shows the finished state.
 */
package com.telvovex.sdk.upgrade.ui.view;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.upgrade.info.UpgradeInfo;
import com.telvovex.sdk.upgrade.ui.controller.DownloadController;
import com.telvovex.sdk.upgrade.ui.controller.UpgradingController;
import com.telvovex.sdk.upgrade.ui.model.UpgradingModel;
import com.telvovex.sdk.upgrade.ui.presenter.UpgradePollController;
import com.nox.client.entity.KSAppForceUpgradeEntity;

public class UpgradingDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    private UpgradingController callback;
    private UpgradingModel model;
    private UpgradePollController presenter;

    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView hintView;
    private TextView rateView;
    private TextView sizeView;

    public static UpgradingDialog newInstance(UpgradingController callback) {
        UpgradingDialog dialog = new UpgradingDialog();
        dialog.callback = callback;
        dialog.model = new UpgradingModel();
        dialog.presenter = new UpgradePollController(dialog);
        return dialog;
    }


    /**
     * Cancel is ignored in forced mode, so neither the back key nor a click reaches
     * callback.cancel.
     */
    private void onCancelClicked() {
        if (!ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.callback.cancel();
        }
    }

    /**
     * In forced mode cancelButton was never looked up and stays null, so the click listener is
     * attached only in the other mode; the key listener is attached either way.
     */
    @Override
    protected final void blockTouchOutside() {
        if (!ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.cancelButton.setOnClickListener(this);
        }
        getDialog().setOnKeyListener(this);
    }

    public final UpgradingModel getModel() {
        return this.model;
    }

    /**
     * Sizes come from the model's UpgradeInfo, rate and progress from the model itself; the format
     * string gets the total size first and the downloaded size second.
     */
    public final void refreshProgress() {
        Resources res = this.callback.getActivity().getResources();
        UpgradeInfo upgradeInfo = this.model.getUpgradeInfo();

        this.rateView.setText(ShareUiUtils.formatRate(this.model.getRate(), this.context));
        String sizeFmt = res.getString(ResourceUtils.getStringId(this.context, "nox_download_total"),
                ShareUiUtils.formatSize(upgradeInfo.getTotalSize(), this.context),
                ShareUiUtils.formatSize(upgradeInfo.getDownloadedSize(), this.context));
        // Any "-1" in the formatted text is swapped for the nox_blank string before display.
        this.sizeView.setText(sizeFmt.replace("-1", res.getString(ResourceUtils.getStringId(this.context, "nox_blank"))));
        this.progressBar.setProgress(this.model.getProgress());
    }

    public final void startDownload() {
        Resources res = this.callback.getActivity().getResources();
        UpgradeInfo upgradeInfo = this.model.getUpgradeInfo();

        // A download with status DownloadManager.STATUS_FAILED, or an upgrade code of 1910 or
        // above such as 1912, goes to handleFailure with the URL from getDownloadUrl; status 8
        // with code 1909 takes the finished branch.
        if (upgradeInfo.isForced()) {
            DownloadController.getInstance(this.callback.getActivity()).handleFailure(this, upgradeInfo.getDownloadUrl());
        } else {
            this.hintView.setText(res.getString(ResourceUtils.getStringId(this.context, "nox_download_finish")));
            this.rateView.setText(ShareUiUtils.formatRate(0F, this.context));
            // The downloaded size fills both slots, so the shown total equals the downloaded
            // amount, matching the full bar set below.
            this.sizeView.setText(res.getString(ResourceUtils.getStringId(this.context, "nox_download_total"),
                    ShareUiUtils.formatSize(upgradeInfo.getDownloadedSize(), this.context),
                    ShareUiUtils.formatSize(upgradeInfo.getDownloadedSize(), this.context)));
            this.progressBar.setProgress(100);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getId(this.context, "btn_cancel")) {
            this.onCancelClicked();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A dialog the system recreated without newInstance takes the upgrade its screen was
        // opened with. The layout must be chosen before the views are looked up.
        if (this.model == null) {
            this.model = new UpgradingModel();
            this.model.setUpgradeMode((KSAppForceUpgradeEntity) this.activity.getIntent().getSerializableExtra("PARAM_DATA"));
        }

        // Inflating picks the forced or normal layout; only the normal one is searched for
        // btn_cancel further down.
        if (ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.blockerView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_view_force_upgrading"), container, false);
        } else {
            this.blockerView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_view_upgrading"), container, false);
        }

        if (this.callback == null) {
            this.callback = UpgradingController.getInstance(this.activity);
        }

        if (this.presenter == null) {
            this.presenter = new UpgradePollController(this);
        }

        View rootView = this.blockerView;

        if (!ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.cancelButton = (Button) rootView.findViewById(ResourceUtils.getId(this.context, "btn_cancel"));
        }
        this.progressBar = (ProgressBar) rootView.findViewById(ResourceUtils.getId(this.context, "progress_bar"));
        this.hintView = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_hint"));
        this.rateView = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_rate"));
        this.sizeView = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_size"));

        // Listeners are attached and polling is started only after every view above is bound;
        // startPolling reads the activity through this dialog, so it has to run while the dialog
        // is attached.
        this.blockTouchOutside();

        /* 开始更新轮询 */
        this.presenter.startPolling();

        return blockerView;
    }

    /**
     * Polling is stopped before the view is torn down so it does not run for views that no longer
     * exist; the same timer is started again if the view is recreated.
     */
    @Override
    public void onDestroyView() {

        /* 停止更新轮询 */
        this.presenter.stopPolling();

        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key's down event is always consumed, and it cancels only when the upgrade is
        // not forced.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onCancelClicked();
            ret = true;
        }
        return ret;
    }

}
