/*
 * Shows a two-button choice built from the model's message and button texts, which must be set
 * before the view is created. A single click handler serves both buttons. Confirm first asks the
 * controller to open the complete-info page, and then either button finishes the controller's
 * activity.
 */
package com.telvovex.sdk.user.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.user.ui.controller.CompleteInfoController;
import com.telvovex.sdk.user.ui.model.CompleteInfoGuideModel;

/**
 * 完善资料引导: asks the user to complete the account's info before playing; confirm opens the
 * complete-info page. Either way the login screen ends.
 */
public class CompleteInfoGuideDialog extends CommonDialog implements View.OnClickListener {

    private CompleteInfoController controller;
    /**
     * Filled through getModel by whoever shows the dialog.
     */
    private CompleteInfoGuideModel model = new CompleteInfoGuideModel();

    public static CompleteInfoGuideDialog newInstance(CompleteInfoController controller) {
        CompleteInfoGuideDialog dialog = new CompleteInfoGuideDialog();
        dialog.controller = controller;
        return dialog;
    }

    public final CompleteInfoGuideModel getModel() {
        return model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_confirm_choice"), container, false);
        ((TextView) blockerView.findViewById(ResourceUtils.getId(context, "tv_alert_msg"))).setText(model.getMessage());
        Button cancelButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_cancel"));
        Button confirmButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_confirm"));
        cancelButton.setText(model.getCancelText());
        confirmButton.setText(model.getConfirmText());
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        blockTouchOutside();
        return blockerView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getId(context, "btn_confirm")) {
            // Opened before the finish below, so the page is launched while the activity still
            // exists.
            controller.openCompleteInfo();
        }
        // Runs for both buttons; cancel just ends the activity without opening the page.
        controller.getActivity().finish();
    }
}
