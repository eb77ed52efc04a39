/*
 * Integer codes 1 to 7 for plugin categories: user login, pay, push, share, analytics, download
 * and ad tracking.
 */
package com.zallazo.sdk.base;

public interface Constants {
    //用户登录
    static final int PLUGIN_TYPE_USER=1;
    //支付
    static final int PLUGIN_TYPE_PAY=2;
    //推送
    static final int PLUGIN_TYPE_PUSH=3;
    //分享
    static final int PLUGIN_TYPE_SHARE=4;
    //数据统计
    static final int PLUGIN_TYPE_ANALYTICS=5;
    //下载
    static final int PLUGIN_TYPE_DOWNLOAD=6;
    //广告跟踪
    static final int PLUGIN_TYPE_ADTRACK=7;
}
