/*
 * Shows the download QR code on the QR panel: onCreateView inflates the layout, hooks the panel's
 * back icon, and asks the share controller from the service locator for the code. The answer
 * arrives through a callback that decodes the base64 image into the ImageView, and clicking back
 * hides the panel.
 */
package com.telvovex.sdk.share.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ShareController;
import com.telvovex.sdk.share.ui.panel.QrDownloadPanel;
import com.nox.client.entity.KSQrEntity;

/**
 * @cat 扫码下载: asks the share context for the download QR code and shows it; the back icon
 * leaves the page.
 */
public class QrDownloadFragment extends CommonFragment implements View.OnClickListener {

    private QrDownloadPanel panel;
    private ImageView qrView;

    public static QrDownloadFragment newInstance(QrDownloadPanel panel) {
        QrDownloadFragment fragment = new QrDownloadFragment();
        fragment.panel = panel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_qr_download"), container, false);
        qrView = rootView.findViewById(ResourceUtils.getId(context, "iv_qrcode"));
        // The back icon belongs to the panel, not this layout, so it is wired here each time the
        // view is created.
        panel.getIconBack().setOnClickListener(this);
        ShareController shareController = (ShareController) ServiceLocator.get("share_context");
        shareController.fetchQrCode(new ConfigCallback<KSQrEntity>() {
            @Override
            public void finish(ApiResult<KSQrEntity> result) {
                // Only code 0 counts as success; the qrView check keeps a late answer from
                // touching a missing view.
                if (result.getCode() == 0 && qrView != null) {
                    // The server sends the QR image as a base64 string, turned into a bitmap here.
                    qrView.setImageBitmap(WebUtils.base64ToBitmap(result.getData().getQrCode()));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Every click hides the panel, since the back icon is the only view registered with this
        // listener.
        panel.hide();
    }
}
