package com.telvovex.sdk.share.ui.view;

/**
 * @cat 网页界面回调: what the page's script bridge, the web clients and the activity's back key ask
 * of a web fragment.
 */
public interface WebViewCallback {

    /**
     * 页面事件
     */
    void onEvent(String result, String message);

    /**
     * 页面结果
     */
    void onResult(String result, String message);

    /**
     * 页面要求结束
     */
    void onFinish();

    /**
     * 页面开始加载
     */
    void onLoad();

    /**
     * 页面要求刷新
     */
    void onRefresh();

    /**
     * 关闭视图
     */
    void closeView();

    /**
     * 网页后退，无法后退时关闭视图
     */
    void handleWebViewBack();
}
