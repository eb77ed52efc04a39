/*
 * Shows a red packet in a dialog that cannot be cancelled. It opens closed, and tapping the open
 * image swaps to the opened layout and slides the card up. Tapping confirm calls the listener's
 * onConfirm and dismisses the dialog through FragmentNavigator. onDestroyView calls onDismiss, so
 * a confirm produces onConfirm and then onDismiss. The window gets a transparent background, and
 * in onResume it is sized to a square from "nox_dialog_width".
 */
package com.telvovex.sdk.payment.ui.view;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.callback.PromptCallback;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.common.ui.view.BaseDialog;
import com.telvovex.sdk.payment.ui.model.RedPacketModel;
import com.telvovex.sdk.payment.ui.page.RedPacketHost;

public class RedPacketDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private RedPacketHost host;
    private RedPacketModel model;
    private RelativeLayout closedLayout;
    private RelativeLayout openedLayout;
    private ImageView openButton;
    private ImageView confirmButton;
    private LinearLayout exclusiveCardLayout;
    private TextView exclusiveNumText;
    /**
     * Optional; every call on it is guarded by a null check.
     */
    private PromptCallback closeListener;

    /**
     * Back presses and touches outside do not dismiss the dialog. onCreateView sets this again.
     */
    public RedPacketDialog() {
        setCancelable(false);
    }

    /**
     * Fills the fields directly. They are lost if the system recreates the dialog, so onCreateView
     * falls back to a new host and model.
     */
    public static RedPacketDialog newInstance(RedPacketHost host) {
        RedPacketDialog dialog = new RedPacketDialog();
        dialog.host = host;
        dialog.model = new RedPacketModel();
        return dialog;
    }

    public final void setCloseListener(PromptCallback closeListener) {
        this.closeListener = closeListener;
    }

    public final RedPacketModel getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getId(context, "iv_open")) {
            closedLayout.setVisibility(View.GONE);
            openedLayout.setVisibility(View.VISIBLE);

            // The card starts 100 px below its laid-out position and moves up to 0 over 600 ms.
            ObjectAnimator cardAnim = ObjectAnimator.ofFloat(exclusiveCardLayout, View.TRANSLATION_Y, 100, 0);
            cardAnim.setDuration(600);
            cardAnim.start();
        } else if (id == ResourceUtils.getId(context, "iv_confirm")) {
            // onConfirm runs before the dismissal starts. onDismiss follows later, from
            // onDestroyView.
            if (closeListener != null) {
                closeListener.onConfirm();
            }
            FragmentNavigator.dismissDialog(host.getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs in a DialogFragment. Making its window
        // transparent leaves only the inflated layout visible.
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        super.onCreateView(inflater, container, savedInstanceState);

        setCancelable(false);

        if (host == null) {
            host = RedPacketHost.create(activity);
        }
        if (model == null) {
            model = new RedPacketModel();
        }

        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_consume_red_packet"), container, false);

        View rootView = this.rootView;

        closedLayout = rootView.findViewById(ResourceUtils.getId(context, "rl_red_packet_closed"));
        openedLayout = rootView.findViewById(ResourceUtils.getId(context, "rl_red_packet_opened"));

        openButton = rootView.findViewById(ResourceUtils.getId(context, "iv_open"));
        confirmButton = rootView.findViewById(ResourceUtils.getId(context, "iv_confirm"));

        exclusiveCardLayout = rootView.findViewById(ResourceUtils.getId(context, "ll_exclusive_card"));
        exclusiveNumText = rootView.findViewById(ResourceUtils.getId(context, "tv_exclusive_num"));

        openButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The amount is read only once, here, so the model must be filled before the view is
        // created; later changes are not shown.
        exclusiveNumText.setText(ResourceUtils.formatMoney(model.getExclusiveNum()));

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // This runs on every view teardown, including the one after confirm and those caused by
        // recreation.
        if (closeListener != null) {
            closeListener.onDismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width and height both use "nox_dialog_width", which makes the window square. It is set
        // in onResume, after the dialog is shown.
        getDialog().getWindow().setLayout(
                getResources().getDimensionPixelSize(ResourceUtils.getDimenId(context, "nox_dialog_width")),
                getResources().getDimensionPixelSize(ResourceUtils.getDimenId(context, "nox_dialog_width")));
    }
}
