/*
 * Each bridge method posts a runnable that calls the OnlyPlatform method of the same name. pay and
 * submitExtraData first parse their JSON argument with fastjson inside that runnable.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.zallazo.sdk.platform.OnlyPlatform;

/**
 * The calls the game page makes on window.OnlySDK. They arrive on the WebView's bridge thread and
 * run on the UI thread, where the channel shows its dialogs.
 */
public class OnlyJSinterface {

    /**
     * Supplies runOnUiThread, so the platform is never driven from the bridge thread.
     */
    private final Activity activity;

    public OnlyJSinterface(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnlyPlatform.getInstance().login();
            }
        });
    }

    /**
     * Sets the platform's switching flag, so the next verified login goes to onSwitchAccount
     * instead of onLoginResult.
     */
    @JavascriptInterface
    public void switchLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnlyPlatform.getInstance().switchLogin();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnlyPlatform.getInstance().logout();
            }
        });
    }

    /**
     * The JSON keys must match PayParams property names such as productId and orderID. Malformed
     * text makes parseObject throw inside the runnable, on the UI thread.
     */
    @JavascriptInterface
    public void pay(final String payJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnlyPlatform.getInstance().pay(JSON.parseObject(payJson, PayParams.class));
            }
        });
    }

    /**
     * Parsed the same way into UserExtraData, whose field types decide the values; serverID, for
     * example, becomes an int.
     */
    @JavascriptInterface
    public void submitExtraData(final String dataJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnlyPlatform.getInstance().submitExtraData(JSON.parseObject(dataJson, UserExtraData.class));
            }
        });
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnlyPlatform.getInstance().exit();
            }
        });
    }
}
