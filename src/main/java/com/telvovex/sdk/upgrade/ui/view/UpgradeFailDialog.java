/*
 * Shows the upgrade-failed dialog and forwards its quit and retry buttons and the back key to a
 * DownloadController. newInstance wires the controller, a FailModel and a FailPresenter; when the
 * dialog is recreated without it, onCreateView supplies the controller from
 * DownloadController.getInstance and fresh model and presenter instead. The views are inflated and
 * looked up before blockTouchOutside attaches listeners, and the model's title, when set, replaces
 * the layout's text.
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
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.upgrade.ui.controller.DownloadController;
import com.telvovex.sdk.upgrade.ui.model.FailModel;
import com.telvovex.sdk.upgrade.ui.presenter.FailPresenter;

// 升级失败对话框
public class UpgradeFailDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    private DownloadController callback;
    private FailModel model;
    private FailPresenter presenter;

    private Button quitButton;
    private Button retryButton;
    private TextView titleView;

    public static UpgradeFailDialog newInstance(DownloadController callback) {
        UpgradeFailDialog dialog = new UpgradeFailDialog();
        dialog.callback = callback;
        dialog.model = new FailModel();
        dialog.presenter = new FailPresenter(dialog);
        return dialog;
    }

    /**
     * Needs quitButton and retryButton already bound, which onCreateView does just before calling
     * this; called earlier, the listener setup would reach null buttons.
     */
    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();

        getDialog().setOnKeyListener(this);

        quitButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    public final FailModel getModel() {
        return this.model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are resolved by resource name, so both checks use the same names as the findViewById
        // lookups in onCreateView.
        if (id == ResourceUtils.getId(this.context, "btn_quit")) {
            this.callback.quit();
        } else if (id == ResourceUtils.getId(this.context, "btn_retry")) {
            this.callback.retry();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.blockerView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_view_upgrade_fail"), container, false);

        if (this.callback == null) {
            this.callback = DownloadController.getInstance(this.activity);
        }

        if (this.model == null) {
            this.model = new FailModel();
        }

        if (this.presenter == null) {
            this.presenter = new FailPresenter(this);
        }

        View rootView = this.blockerView;
        this.quitButton = (Button) rootView.findViewById(ResourceUtils.getId(this.context, "btn_quit"));
        this.retryButton = (Button) rootView.findViewById(ResourceUtils.getId(this.context, "btn_retry"));
        this.titleView = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_title"));

        this.blockTouchOutside();

        // A null title leaves the text the layout defines.
        if (this.model.getTitle() != null) {
            this.titleView.setText(this.model.getTitle());
        }

        return this.blockerView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's down event is handled, ending in quit and being consumed; the
        // matching up event and all other keys return false and pass on.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.callback.quit();
            ret = true;
        }
        return ret;
    }

}
