/*
 * Helpers for WebView screens: they decode a Base64 string into a Bitmap, apply fixed WebView
 * settings, seed the process-wide CookieManager with the user's access token and extra session
 * parameters, hide the soft keyboard, and check a URL's host against a configured list. Both
 * cookie methods clear every stored cookie before writing, so whichever runs last decides what the
 * WebView sends. The class keeps no state of its own.
 */
package com.telvovex.sdk.common.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.config.HostConfig;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSUserEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WebUtils {
    private static final String TAG = WebUtils.class.getName();

    /**
     * Returns null for null or empty input, for text Base64 cannot decode (the exception is caught
     * and printed), and for bytes BitmapFactory cannot turn into an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        Bitmap bitmap = null;
        if (!(base64 == null || base64.length() == 0)) {
            try {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Builds one cookie string in the map's iteration order. For example, {a=1, b=x} gives
     * "a=1;b=x;". An empty map gives an empty string, and a null value throws NullPointerException
     * from toString.
     */
    private static String joinCookies(Map<String, Object> cookieMap) {
        String cookieValue = "";
        for (Map.Entry<String, Object> cookieEntry : cookieMap.entrySet()) {
            String key = cookieEntry.getKey();
            cookieValue = cookieValue + key + "=" + cookieEntry.getValue().toString() + ";";
        }
        return cookieValue;
    }

    /**
     * JavaScript, DOM storage and the app cache are on, all zoom controls are off and file access
     * is denied; wide viewport with overview mode fits the page to the view width.
     */
    public static void applyWebSettings(WebView wv) {
        WebSettings settings = wv.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
    }

    /**
     * Does nothing without a user or token; otherwise it drops every cookie and then stores the
     * token as the _bt cookie on the fixed login URL.
     */
    public static void setLoginCookie(KSUserEntity entity) {
        if (entity != null && entity.getAccessToken() != null) {
            Logger.log(TAG, "getAccessToken=<hidden>");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setCookie("https://passport.vendor.example/sso/login?service=https://passport.vendor.example/usercenter/rest/index/sdk/basic/", "_bt=" + entity.getAccessToken() + ";");
        }
    }

    public static void setCookies(String url, KSUserEntity entity, KSCommonEntity commonEntity) {
        if (entity != null && entity.getAccessToken() != null) {
            Logger.log(TAG, "getAccessToken=<hidden>");
            CookieManager cookieManager = CookieManager.getInstance();
            // Removal comes before cookies are accepted and written, so no cookie from an earlier
            // session survives alongside the new ones.
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            // The caller's url becomes the service parameter of the login URL. Only this token
            // cookie needs the user; the session parameters below are added only when commonEntity
            // is present.
            cookieManager.setCookie("https://passport.vendor.example/sso/login?service=" + url, "_bt=" + entity.getAccessToken() + ";");
            if (commonEntity != null) {
                Logger.log(TAG, "JSESSIONID=<hidden>");
                // Every entry of the param map becomes part of a single cookie string, set on the
                // URL that ResourceUtils.resolveUrl returns for the base address.
                cookieManager.setCookie(ResourceUtils.resolveUrl("http://app.vendor.example/"), joinCookies(commonEntity.getParamMap()));
            }
        }
    }

    /**
     * Returns false for a null view; otherwise it returns the InputMethodManager's own result for
     * the view's window.
     */
    public static boolean hideSoftInput(View view) {
        if (view != null) {
            return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isWhitelistedUrl(String url) {
        try {
            URL parsed = new URL(url);
            String host = parsed.getHost();
            if (-1 != parsed.getPort()) {
                host = host + ":" + parsed.getPort();
            }
            String[] hosts = HostConfig.allowedHosts;
            // The list must hold at least seven entries, because exactly the first seven are
            // compared.
            for (int i = 0; i < 7; i++) {
                if (host.equals(hosts[i])) {
                    return true;
                }
            }
        } catch (MalformedURLException exception) {
        }
        return false;
    }
}
