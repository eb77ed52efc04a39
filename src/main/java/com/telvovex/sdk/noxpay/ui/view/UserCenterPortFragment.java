/*
 * Shows the platform account page in portrait, with the QR code and activity text filled from the
 * model and no expanding panel. onCreateView inflates the portrait layout, then runs initViews,
 * bindTouchListener and loadCachedData in that order, so the views exist before listeners are
 * bound and cached data is shown.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.WebUtils;

/**
 * @deprecated 平台帐户竖屏Fragment
 */
@Deprecated
public class UserCenterPortFragment extends UserCenterFragment {

    private ImageView qrCodeView;
    private TextView activeText;

    /**
     * 初始化页面UI对象
     *
     * @param view view根节点
     */
    @Override
    protected final void initViews(View view) {
        super.initViews(view);
        this.qrCodeView = view.findViewById(ResourceUtils.getId(context,
                "iv_qrcode"));
        this.activeText = view.findViewById(ResourceUtils.getId(context,
                "tv_active"));
    }

    /**
     * 绑定元素触摸回调函数
     */
    @Override
    protected final void bindTouchListener() {
        super.bindTouchListener();
        // The fragment itself becomes the back icon's click listener here, replacing whatever the
        // parent's bindTouchListener set.
        this.controller.getBackIcon().setOnClickListener(this);
    }

    @Override
    public final void refreshQrCode() {
        // The QR info and its qrCode parameter must both be present, and the decoded bitmap
        // non-null, before the image changes; otherwise the previous image stays.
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
            // With no activity, or an inactive one, the text is hidden but keeps its space.
            this.activeText.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(ResourceUtils.getLayoutId(context,
                "nox_fragment_user_center_portrait"), container, false);
        this.initViews(this.rootView);
        this.bindTouchListener();
        this.loadCachedData();
        return this.rootView;
    }
}
