/*
 * Fragment that shows a web page inside a share panel. Its view setup applies shared web settings,
 * exposes a JavaScript bridge under a name read from resources, and attaches clients that drive
 * the panel's progress bar. It then paints the model's image as the background and loads the model
 * URL. The panel's back and close icons route here: back walks the web history and closes once
 * none is left. Closing finishes the panel's activity when the panel is visible and hides the
 * panel otherwise.
 */
package com.telvovex.sdk.share.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.listener.ViewListener;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.share.ui.model.WebModel;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.utils.ActivityUtils;
import com.telvovex.sdk.utils.Logger;

/**
 * @cat 通用二级界面
 */
public class CommonWebViewFragment extends BaseWebViewFragment implements View.OnClickListener, WebViewCallback {

    private static final String TAG = CommonWebViewFragment.class.getName();

    /**
     * url数据
     */
    private WebModel webModel;

    /**
     * 父窗口
     */
    SharePanel webHost;

    /**
     * 关闭侦听
     */
    private ViewListener closeListener;

    /**
     * 视图
     */
    private View rootView;

    /**
     * web视图
     */
    private WebView webView;

    /**
     * These four fields are only cleared by clearAnimators, which leaves the base class's open and
     * close animators untouched; onCreateAnimator here returns no animation anyway.
     */
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;
    private ObjectAnimator popEnterAnimator;
    private ObjectAnimator popExitAnimator;

    /**
     * 实例化
     */
    public static CommonWebViewFragment newInstance(SharePanel panelHost) {
        // Only the panel and an empty model are set here; whatever URL and image the model holds
        // when onCreateView runs are what the page uses.
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.webHost = panelHost;
        fragment.webModel = new WebModel();
        return fragment;
    }

    /**
     * 获取数据
     */
    public final WebModel getModel() {
        return webModel;
    }

    /**
     * 设置关闭侦听
     */
    public final void setCloseListener(ViewListener listener) {
        closeListener = listener;
    }

    @Override
    public final void onEvent(String result,String message) {

    }

    @Override
    public final void onResult(String result,String message) {

    }

    /**
     * 关闭界面并通知关闭侦听
     */
    @Override
    public final void onFinish() {
        // Same closing steps as closeView, followed by a notice to the close listener, which
        // closeView does not send.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (webHost.isVisible()) {
            webHost.getActivity().finish();
        } else {
            webHost.hideAll();
        }

        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public final void onLoad() {

    }

    @Override
    public final void onRefresh() {

    }

    /**
     * Animator清空
     */
    @Override
    public final void clearAnimators() {
        enterAnimator = null;
        exitAnimator = null;
        popEnterAnimator = null;
        popExitAnimator = null;
    }

    /**
     * 关闭视图
     */
    @Override
    public final void closeView() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        if (webHost.isVisible()) {
            webHost.getActivity().finish();
        } else {
            webHost.hideAll();
        }

    }

    /**
     * 网页后退，无法后退时关闭视图
     */
    @Override
    public final void handleWebViewBack() {
        Logger.log(TAG, "handleWebViewBack");
        CommonFragment.recordBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
            // After stepping back, the close icon is shown if history still remains; nothing here
            // ever hides it again.
            if (webView.canGoBack() && webHost.getCloseIcon().getVisibility() != View.VISIBLE) {
                webHost.getCloseIcon().setVisibility(View.VISIBLE);
            }
        } else {
            closeView();
        }
    }

    /**
     * 动态加载布局和处理点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getId(context, "icon_back")) {              // 点击"icon_back"
            handleWebViewBack();
        } else if (id == ResourceUtils.getId(context, "icon_close")) {      // 点击"icon_close"
            closeView();
        }
    }

    /**
     * 初始化页面数据
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity stored in onAttach, which the framework calls before onCreate.
        ActivityUtils.init(activity);
    }

    /**
     * 切换动画
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null skips the base class's animator lookup, so this fragment changes without
        // custom animators.
        Logger.log(TAG, "transit=" + transit + ",enter=" + enter + ",nextAnim=" + nextAnim);
        return null;
    }

    /**
     * 动态加载布局和处理点击事件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_webview"), container, false);

        // 初始化数据
        if (webHost == null) {
            // Fallbacks for a fragment not built through newInstance: a panel created from the
            // activity and an empty model.
            webHost = SharePanel.create(activity);
        }

        if (getModel() == null) {
            webModel = new WebModel();
        }


        // 初始化控件
        webView = rootView.findViewById(ResourceUtils.getId(context, "webview"));

        // Settings are applied before the bridge and clients are attached and before any URL
        // loads.
        WebUtils.applyWebSettings(webView);

        Resources res = webHost.getActivity().getResources();
        // The bridge answers the pages of the model URL's host only.
        WebAppInterface webAppInterface = new WebAppInterface(webHost.getActivity(), this, webView, getModel().getUrl());
        // The bridge's JavaScript name comes from a string resource, so pages must call it under
        // that name.
        String sdk = res.getString(ResourceUtils.getStringId(context, "nox_sdk"));
        webView.addJavascriptInterface(webAppInterface, sdk);

        webView.setWebViewClient(new ShareWebViewClient());
        webView.setWebChromeClient(new ShareWebChromeClient(this, webHost.getProgressBar()));

        // The image the page was given (the share's) shows under the page.
        Bitmap image = WebUtils.base64ToBitmap(getModel().getImageData());
        if (image != null) {
            webView.setBackground(new BitmapDrawable(res, image));
        }


        // A null or empty URL loads a fixed fallback page instead of leaving the view blank.
        if (ShareUiUtils.isNotEmpty(getModel().getUrl())) {
            webView.loadUrl(getModel().getUrl());
        } else {
            webView.loadUrl("http://events.example/404");
        }

        // Registering on the panel's icons routes their clicks to onClick here, where ids pick
        // back or close.
        webHost.getBackIcon().setOnClickListener(this);
        webHost.getCloseIcon().setOnClickListener(this);
        return rootView;
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
