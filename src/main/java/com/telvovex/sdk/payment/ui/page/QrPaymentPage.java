/*
 * Controls the QR payment screen of a NoxActivity. create looks up the back icon and title in the
 * toolbar and builds a QrPaymentFragment bound to this page. showQrPayment then puts the consume
 * entity and order id into the fragment model and shows the fragment.
 */
package com.telvovex.sdk.payment.ui.page;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.view.QrPaymentFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSConsumeEntity;

public class QrPaymentPage {

    private NoxActivity activity;
    private QrPaymentFragment fragment;
    private ImageView backIcon;
    private TextView titleView;

    public static QrPaymentPage create(NoxActivity noxActivity) {
        QrPaymentPage qrPaymentPage = new QrPaymentPage();
        qrPaymentPage.activity = noxActivity;
        RelativeLayout layout = qrPaymentPage.activity.getToolbar();
        qrPaymentPage.backIcon = (ImageView)layout.findViewById(ResourceUtils.getId(qrPaymentPage.activity, "icon_back"));
        layout.findViewById(ResourceUtils.getId(qrPaymentPage.activity, "progress_bar"));
        qrPaymentPage.titleView = (TextView)layout.findViewById(ResourceUtils.getId(qrPaymentPage.activity, "title"));
        qrPaymentPage.fragment = QrPaymentFragment.newInstance(qrPaymentPage);
        return qrPaymentPage;
    }

    /**
     * Pops only the current fragment through FragmentNavigator and leaves the activity open,
     * whereas the success page's close finishes the activity.
     */
    public final void close() {
        FragmentNavigator.goBack(this.activity);
    }

    public final void showQrPayment(KSConsumeEntity consume, long orderId) {
        // The model is filled before showFragment, so the fragment finds the consume entity and
        // order id already set when it is displayed.
        this.fragment.getModel().setConsume(consume);
        this.fragment.getModel().setOrderId(orderId);
        FragmentNavigator.showFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.fragment);
    }

    public final NoxActivity getActivity() {
        return this.activity;
    }

    public final ImageView getBackIcon() {
        return this.backIcon;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
