/*
 * Shows the platform account page in landscape, with a thumbnail that expands into a QR download
 * panel. onCreateView inflates the layout, then initViews measures the thumbnail and container
 * rectangles, then bindTouchListener routes the back icon and thumbnail to one CenterClickHandler,
 * and last the cached data is loaded. The expand in CenterClickHandler and the collapse in
 * onBackPressed move qrDownloadLayout between thumbRect and targetRect. Both share qrExpanded and
 * runningAnimator, so each cancels the other's animation before starting its own.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.WebUtils;

/**
 * @deprecated 平台账户横屏页面
 */
@Deprecated
public class UserCenterLandFragment extends UserCenterFragment {

    LinearLayout qrDownloadLayout;
    LinearLayout mainLayout2;

    private TextView activeText;
    private ImageView qrCodeView;
    private ImageView thumbView;

    int animDuration;
    /**
     * Both rectangles are set in initViews relative to the container's global top-left; thumbRect
     * is where the QR panel starts its expand and ends its collapse, and targetRect is where it
     * rests when open.
     */
    Rect thumbRect;
    Rect targetRect;
    /**
     * True from the start of an expand until a back press starts the collapse; while true,
     * onBackPressed collapses the panel instead of leaving the page.
     */
    boolean qrExpanded = false;
    private View.OnClickListener clickListener;
    /**
     * The expand or collapse set now running, or null once its listener sees it cancel or end.
     */
    Animator runningAnimator;

    /**
     * Created once, so the back icon and the thumbnail share a single handler.
     */
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new CenterClickHandler(this);
        }
        return clickListener;
    }

    /**
     * With the QR panel open, back runs the expand in reverse over the same duration and keeps the
     * page open; otherwise the parent's back handling runs.
     */
    @Override
    public final void onBackPressed() {
        if (qrExpanded) {
            if (qrExpanded) {
                qrExpanded = false;

                Resources res = controller.getActivity()
                        .getResources();
                controller.getTitleView()
                        .setText(
                                res.getString(ResourceUtils
                                        .getStringId(context,
                                                "nox_yeshen_account")));
                newsView.setVisibility(View.VISIBLE);

                // Cancelling the expand fires MainLayoutHideListener, whose end step hides
                // mainLayout2, so mainLayout2 is shown again only after this cancel.
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }

                res = controller.getActivity().getResources();
                qrDownloadLayout.setPivotX(touchView.getMeasuredWidth());
                qrDownloadLayout.setPivotY(0);
                mainLayout2.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();

                // Unlike the expand, no height animator runs here; the panel moves back to the
                // thumbnail and shrinks to 0.2 of its size, and QrLayoutHideListener hides it when
                // done.
                set.play(
                        ObjectAnimator.ofFloat(qrDownloadLayout, View.X,
                                targetRect.left, thumbRect.left))
                        .with(ObjectAnimator.ofFloat(qrDownloadLayout, View.Y,
                                targetRect.top, thumbRect.top))
                        .with(ObjectAnimator.ofFloat(qrDownloadLayout,
                                View.SCALE_X, 1f, 0.2f))
                        .with(ObjectAnimator.ofFloat(qrDownloadLayout,
                                View.SCALE_Y, 1f, 0.2f));

                set.setDuration(animDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new QrLayoutHideListener(this));
                set.start();
                runningAnimator = set;
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化页面UI对象
     *
     * @param view view根节点
     */
    @Override
    protected final void initViews(View view) {
        super.initViews(view);
        this.touchView = view.findViewById(ResourceUtils.getId(context, "container"));
        this.activeText = view.findViewById(ResourceUtils.getId(context,
                "tv_active"));
        this.thumbView = view.findViewById(ResourceUtils.getId(context,
                "iv_thumb"));
        this.qrDownloadLayout = view.findViewById(ResourceUtils
                .getId(context, "ll_qr_download"));
        // The QR panel starts hidden and is shown only by a thumbnail click.
        this.qrDownloadLayout.setVisibility(View.GONE);
        this.qrDownloadLayout.setBackgroundColor(controller.getActivity()
                .getResources().getColor(ResourceUtils
                        .getColorId(context, "nox_bgColor")));
        this.qrCodeView = view.findViewById(ResourceUtils.getId(context,
                "iv_qrcode"));

        this.mainLayout2 = view.findViewById(ResourceUtils.getId(context,
                "ll_main"));

        // The system's short animation time, used for both the expand and the collapse.
        animDuration = controller.getActivity().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        thumbRect = new Rect();
        targetRect = new Rect();

        Point globalOffset = new Point();

        thumbView.getGlobalVisibleRect(thumbRect);
        // globalOffset receives the container's global top-left, and subtracting it from both
        // rectangles makes them container-relative. With the container at (100, 50) and the
        // thumbnail's global left-top at (400, 60), thumbRect starts at (300, 10) and a fully
        // visible targetRect at (0, 0).
        touchView.getGlobalVisibleRect(targetRect, globalOffset);
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        targetRect.offset(-globalOffset.x, -globalOffset.y);
    }

    /**
     * 绑定元素触摸回调函数
     */
    @Override
    protected final void bindTouchListener() {
        super.bindTouchListener();
        // Set after the parent's bindTouchListener, so the back icon's listener becomes the shared
        // CenterClickHandler.
        this.controller.getBackIcon().setOnClickListener(getClickListener());
        this.thumbView.setOnClickListener(getClickListener());
    }

    @Override
    public final void refreshQrCode() {
        // The image is replaced only when a qrCode parameter exists and decodes to a bitmap;
        // otherwise the previous image stays.
        if (this.model.getQrInfo() != null
                && this.model.getQrInfo().getParams("qrCode") != null) {
            Bitmap bitmap = WebUtils.base64ToBitmap(this.model.getQrInfo()
                    .getParams("qrCode")
                    .toString());
            if (bitmap != null) {
                this.qrCodeView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 活动文案显示还是隐藏
     */
    @Override
    public final void refreshActive() {
        if (this.model.getActive() != null && this.model.getActive()
                .getIsActive()) {
            this.activeText.setVisibility(View.VISIBLE);
            this.activeText.setText(this.model.getActive()
                    .getActDesc());
        } else {
            // INVISIBLE, not GONE, so the text keeps its space in the layout.
            this.activeText.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(ResourceUtils.getLayoutId(context,
                "nox_fragment_user_center"), container, false);
        this.initViews(this.rootView);
        this.bindTouchListener();
        this.loadCachedData();
        return this.rootView;
    }

}
