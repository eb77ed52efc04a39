/*
 * Shows the payment-success screen with the amount paid and, when the consume record has a
 * positive rebate, a reward line. newInstance wires the host page, a fresh model and a controller.
 * onCreateView rebuilds whichever of these is null, then binds views and fills text. The reward
 * line first shows a "--" placeholder, and a RefreshRewardTask is posted 600 ms later through the
 * handler. refreshRewardText writes the formatted rebate into that same format string. The finish
 * button closes the host page.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.model.PaySuccessModel;
import com.telvovex.sdk.payment.ui.page.PaySuccessPage;
import com.telvovex.sdk.payment.ui.support.PaySuccessController;

public class PaySuccessFragment extends CommonFragment implements View.OnClickListener {
    PaySuccessPage host;
    PaySuccessModel model;
    private PaySuccessController controller;
    /**
     * Carries the delayed reward refresh. It is built with this fragment and recreated in
     * onCreateView if it is ever null.
     */
    private DialogRefHolder<PaySuccessFragment> handler = new DialogRefHolder<>(this);
    private View rootView;
    private TextView onlinePayText;
    private Button finishButton;
    private TextView rewardText;
    private LinearLayout rewardLayout;
    private View borderView;

    /**
     * Sets the package-private fields directly instead of using arguments. A fragment the system
     * recreates through its no-arg constructor starts with these fields null, which is why
     * onCreateView supplies defaults.
     */
    public static PaySuccessFragment newInstance(PaySuccessPage page) {
        PaySuccessFragment f = new PaySuccessFragment();
        f.host = page;
        f.model = new PaySuccessModel();
        f.controller = new PaySuccessController(f);
        return f;
    }

    @Override
    protected final void bindTouchListener() {
        super.bindTouchListener();

        // Only finishButton is wired here. This must run after onCreateView has looked the button
        // up, or finishButton is still null.
        finishButton.setOnClickListener(this);
    }

    /**
     * Formats the rebate with ResourceUtils.formatMoney into the "nox_exclusive_of" string, the
     * same resource that first showed the "--" placeholder. rewardText exists only after
     * onCreateView, so this must not run before the view is built.
     */
    public final void refreshRewardText() {
        Resources r = host.getActivity().getResources();

        rewardText.setText(r.getString(ResourceUtils.getStringId(context, "nox_exclusive_of"),
                ResourceUtils.formatMoney(model.getConsume().getRebateExCoin())));
    }

    public final PaySuccessModel getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {
        // Each click resolves the id by resource name and compares it with the clicked view's id,
        // so only the finish button closes the page.
        if (v.getId() == ResourceUtils.getId(context, "btn_finish")) {
            host.close();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false; the container attaches the returned view itself.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_pay_success"), container, false);

        if (host == null) {
            host = PaySuccessPage.create(activity);
        }
        if (model == null) {
            model = new PaySuccessModel();
        }
        if (controller == null) {
            controller = new PaySuccessController(this);
        }
        if (handler == null) {
            handler = new DialogRefHolder<>(this);
        }

        View rootView = this.rootView;
        Resources r = host.getActivity().getResources();

        // The title view belongs to the host page, so this screen overwrites whatever title the
        // page showed before.
        host.getTitleView().setText(r.getString(ResourceUtils.getStringId(context, "nox_yeshen_pay")));

        // touchView is inherited from CommonFragment and gets the inflated root before
        // bindTouchListener runs below.
        touchView = rootView;

        onlinePayText = rootView.findViewById(ResourceUtils.getId(context, "tv_online_pay"));
        finishButton = rootView.findViewById(ResourceUtils.getId(context, "btn_finish"));
        rewardText = rootView.findViewById(ResourceUtils.getId(context, "tv_reward"));
        rewardLayout = rootView.findViewById(ResourceUtils.getId(context, "ll_reward"));
        borderView = rootView.findViewById(ResourceUtils.getId(context, "border"));

        bindTouchListener();

        r = host.getActivity().getResources();

        onlinePayText.setText(
                r.getString(ResourceUtils.getStringId(context, "nox_money_of"),
                        ResourceUtils.formatMoney(model.getMoney()))
        );

        // The null test must come first, because the second comparison unboxes the value. With a
        // rebate of 0 or null, the reward row and its border are removed. With a rebate of 5, the
        // placeholder is shown and the refresh task is scheduled.
        if (model.getConsume().getRebateExCoin() == null || model.getConsume().getRebateExCoin() <= 0) {
            rewardLayout.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
        } else {
            rewardText.setText(r.getString(ResourceUtils.getStringId(context, "nox_exclusive_of"), "--"));
            // Posts the refresh 600 ms after the view is built.
            handler.postDelayed(new RefreshRewardTask(this), 600);
        }

        return this.rootView;
    }
}
