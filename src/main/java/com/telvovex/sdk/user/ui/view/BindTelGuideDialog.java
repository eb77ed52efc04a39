/*
 * The message comes from the model, so the model must be filled before the view is created. One
 * click handler serves both buttons. Confirm opens the bind panel with this dialog as its close
 * listener, and cancel ends the login straight away. Success, cancel and the later button all take
 * the same finish path, which hands the model's stored result to the activity and finishes it
 * through the controller.
 */
package com.telvovex.sdk.user.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.listener.CloseListener;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.share.ui.panel.BindTelPanel;
import com.telvovex.sdk.user.ui.controller.BindTelGuideController;
import com.telvovex.sdk.user.ui.model.CompleteInfoGuideModel;

/**
 * 绑定手机引导: the guide's message; "bind now" opens the bind-telephone dialog, "later" ends the
 * login screen. The login screen then ends with the login result the guide was given.
 */
public class BindTelGuideDialog extends CommonDialog implements View.OnClickListener, CloseListener {

    private BindTelGuideController controller;
    /**
     * Created with the dialog; callers fill it through getModel before showing it.
     */
    private CompleteInfoGuideModel model = new CompleteInfoGuideModel();

    public static BindTelGuideDialog newInstance(BindTelGuideController controller) {
        BindTelGuideDialog dialog = new BindTelGuideDialog();
        dialog.controller = controller;
        return dialog;
    }

    public final CompleteInfoGuideModel getModel() {
        return model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_bind_tel_guide"), container, false);
        ((TextView) blockerView.findViewById(ResourceUtils.getId(context, "tv_alert_msg"))).setText(model.getMessage());
        blockerView.findViewById(ResourceUtils.getId(context, "btn_cancel")).setOnClickListener(this);
        blockerView.findViewById(ResourceUtils.getId(context, "btn_confirm")).setOnClickListener(this);
        blockTouchOutside();
        return blockerView;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the confirm button is treated as "later".
        if (view.getId() == ResourceUtils.getId(context, "btn_confirm")) {
            // This dialog is passed as the close listener, so its onSuccess and onCancel receive
            // the panel's outcome.
            BindTelPanel.create(controller.getActivity()).show(null, this);
        } else {
            finishLogin();
        }
    }

    @Override
    public void onSuccess(ApiResult result) {
        // The bind result itself is not passed on; the activity gets the login result kept in the
        // model.
        finishLogin();
    }

    @Override
    public void onCancel() {
        finishLogin();
    }

    private void finishLogin() {
        // Set before finishing, so the activity ends with the login result the guide was given.
        controller.getActivity().setCallback(model.getCallback());
        controller.finishActivity();
    }
}
