/*
 * Shows a payment QR code with guide text and a countdown, while the controller polls. The
 * countdown starts from the integer resource "nox_pay_close_time", which is stored as the model's
 * remaining seconds. Its ticks come from a single CountdownRunnable posted on the handler.
 * onCreateView schedules the first tick and starts polling, and onStop cancels both. Only an
 * onStart that follows an onStop resumes them, which the `started` flag tracks. Pressing back or
 * the back icon cancels the countdown, stops polling and closes the host page.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.model.QrPaymentState;
import com.telvovex.sdk.payment.ui.page.QrPaymentPage;
import com.telvovex.sdk.payment.ui.support.QrPaymentController;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;

public class QrPaymentFragment extends CommonFragment implements View.OnClickListener {
    /**
     * The countdown Runnable is posted to and removed from this holder.
     */
    DialogRefHolder handler = new DialogRefHolder<>(this);
    QrPaymentPage host;
    QrPaymentState model;
    ContextHelper dialogs;
    TextView timeText;
    private QrPaymentController controller;
    private View rootView;
    private ImageView qrImage;
    private TextView guideText;
    /**
     * Created lazily and then reused, so the Runnable that is posted is the same object that
     * cancelCloseTask and onStop later remove.
     */
    private Runnable closeTask;
    /**
     * Stays false through the first onStart after onCreateView. It becomes true afterwards, so a
     * later onStart knows it follows an onStop.
     */
    private boolean started;

    public static QrPaymentFragment newInstance(QrPaymentPage page) {
        QrPaymentFragment f = new QrPaymentFragment();
        f.host = page;
        f.model = new QrPaymentState();
        f.controller = new QrPaymentController(f);
        f.dialogs = ContextHelper.getInstance(page.getActivity());
        return f;
    }

    private Runnable getCloseTask() {
        if (closeTask == null) {
            closeTask = new CountdownRunnable(this);
        }
        return closeTask;
    }

    @Override
    public final void onBackPressed() {
        // When the inherited isBackPressedRecently check is true, the press is dropped, so the
        // close sequence below does not run twice.
        if (isBackPressedRecently()) {
            return;
        }
        super.onBackPressed();

        // The countdown and polling are stopped before closing, so neither fires against a closed
        // page.
        cancelCloseTask();
        controller.stopPolling();

        host.close();
    }

    @Override
    protected final void bindTouchListener() {
        super.bindTouchListener();

        host.getBackIcon().setOnClickListener(this);
    }

    public final QrPaymentPage getPaymentPage() {
        return host;
    }

    public final QrPaymentState getModel() {
        return model;
    }

    public final ContextHelper getDialogs() {
        return dialogs;
    }

    /**
     * Does nothing if the countdown task was never created.
     */
    public final void cancelCloseTask() {
        if (closeTask != null) {
            handler.removeCallbacks(closeTask);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(context, "icon_back")) {
            onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_qr_payment"), container, false);

        if (host == null) {
            host = QrPaymentPage.create(activity);
        }
        if (model == null) {
            model = new QrPaymentState();
        }
        if (controller == null) {
            controller = new QrPaymentController(this);
        }
        if (dialogs == null) {
            dialogs = ContextHelper.getInstance(host.getActivity());
        }
        if (handler == null) {
            handler = new DialogRefHolder<>(this);
        }

        View rootView = this.rootView;

        touchView = rootView;
        qrImage = rootView.findViewById(ResourceUtils.getId(context, "iv_qrcode"));
        guideText = rootView.findViewById(ResourceUtils.getId(context, "tv_guide"));
        timeText = rootView.findViewById(ResourceUtils.getId(context, "tv_time"));

        bindTouchListener();

        Resources r = host.getActivity().getResources();

        host.getTitleView().setText(model.getPayTypeName(context));
        qrImage.setImageBitmap(model.getQrBitmap());
        guideText.setText(model.getGuideText(context));

        // The countdown starts from an integer resource, so each screen opening resets the
        // remaining seconds to that value.
        model.setRemainingSeconds(
                r.getInteger(
                        ResourceUtils.getIntegerId(context, "nox_pay_close_time"))
        );
        // The initial text uses the full starting duration. Later updates are left to the
        // countdown task.
        timeText.setText(r.getString(ResourceUtils.getStringId(context, "nox_pay_close_after_time_of"),
                ShareUiUtils.formatDuration(context, model.getRemainingSeconds())));

        // First tick after one second; the countdown task is expected to repost itself. The onStart
        // that follows does not start them again.
        started = false;
        handler.postDelayed(getCloseTask(), 1000);
        controller.startPolling();

        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An onStart that follows onCreateView finds the countdown and polling already scheduled.
        // Only later starts, after an onStop, resume them, running one tick at once.
        if (started) {
            getCloseTask().run();
            controller.startPolling();
        }
        started = true;
    }

    /**
     * Cancelling here leaves `started` true, so the next onStart runs one tick at once and
     * restarts polling.
     */
    @Override
    public void onStop() {
        controller.stopPolling();
        handler.removeCallbacks(closeTask);
        super.onStop();
    }
}
