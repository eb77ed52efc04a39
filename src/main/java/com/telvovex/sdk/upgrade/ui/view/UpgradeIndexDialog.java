/*
 * Shows the upgrade prompt with an upgrade-now button and, unless the upgrade is forced, an
 * upgrade-later button. ShareUiUtils.isForceUpgrade on the model's upgrade mode decides this, and
 * that one test picks the layout, whether the later button is looked up and wired, and whether
 * skipping is allowed. Upgrade-now goes to the IndexPresenter; later and the back key go to the
 * IndexController's skip. The model is saved in the instance state under "model" and read back on
 * recreation, so the prompt keeps its mode.
 */
package com.telvovex.sdk.upgrade.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.upgrade.ui.controller.IndexController;
import com.telvovex.sdk.upgrade.ui.model.IndexModel;
import com.telvovex.sdk.upgrade.ui.presenter.IndexPresenter;

// 升级对话框
public class UpgradeIndexDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Supplied by newInstance or, on recreation, by IndexController.getInstance for the host
     * activity.
     */
    private IndexController  callback;
    private IndexModel       model;
    private IndexPresenter presenter;

    private Button upgradeNextButton;
    private Button upgradeNowButton;

    public static UpgradeIndexDialog newInstance(IndexController callback) {
        UpgradeIndexDialog dialog = new UpgradeIndexDialog();
        dialog.callback = callback;
        dialog.model = new IndexModel();
        dialog.presenter = new IndexPresenter(dialog);
        return dialog;
    }

    /**
     * In forced mode this does nothing, so neither the back key nor a click can skip the prompt.
     */
    private void onNextClicked() {
        if (!ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.callback.skip();
        }
    }

    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();

        getDialog().setOnKeyListener(this);

        this.upgradeNowButton.setOnClickListener(this);

        // In forced mode the later button is never looked up and stays null, so it must not be
        // touched here.
        if (!ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.upgradeNextButton.setOnClickListener(this);
        }
    }

    public final IndexController getCallback() {
        return this.callback;
    }

    public final IndexModel getModel() {
        return this.model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getId(this.context, "btn_upgrade_next")) {
            this.onNextClicked();
        } else if (id == ResourceUtils.getId(this.context, "btn_upgrade_now")){
            this.presenter.upgradeNow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (this.callback == null) {
            this.callback = IndexController.getInstance(this.activity);
        }

        // A saved model replaces the one newInstance made; with no saved state the existing model
        // is kept, and a fresh IndexModel is made only when neither yields one.
        if (savedInstanceState != null) {
            this.model = (IndexModel) savedInstanceState.getSerializable("model");
        }
        if (this.model == null) {
            this.model = new IndexModel();
        }

        if (this.presenter == null) {
            this.presenter = new IndexPresenter(this);
        }

        // The model has to be settled before this point, because the later-button lookup and
        // blockTouchOutside test the same mode and must agree with the layout chosen here.
        if (ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.blockerView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_view_force_upgrade_index"), container, false);
        } else {
            this.blockerView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_view_upgrade_index"), container, false);
        }

        View rootView = this.blockerView;

        this.upgradeNowButton = (Button) rootView.findViewById(ResourceUtils.getId(this.context, "btn_upgrade_now"));
        if (!ShareUiUtils.isForceUpgrade(this.model.getUpgradeMode())) {
            this.upgradeNextButton = (Button) rootView.findViewById(ResourceUtils.getId(this.context, "btn_upgrade_next"));
        }

        this.blockTouchOutside();

        return this.blockerView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key's down event is always consumed, and it skips only when the upgrade is not
        // forced.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onNextClicked();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", this.model);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

}
