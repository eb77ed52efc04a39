package com.telvovex.sdk.config;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Build constants of the SDK's hosts, and the one setting that points them at another server.
 */
public final class HostConfig {

    public static final SensorsDataAPI.DebugMode DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;

    /**
     * System property with the base URL (scheme://host:port) of a server that serves every host
     * the SDK names; unset, the URLs stay as written.
     */
    public static final String SERVER_PROPERTY = "telvovex.server";

    /**
     * The hosts whose pages the SDK's web views show.
     */
    public static final String[] allowedHosts = {"passport.vendor.example", "passport.sdk-portal.example",
            "app.vendor.example", "events.example", "events.sdkvendor-cn.example", "promo.sdkvendor.example",
            "pay.sdk-vendor.example"};

    /**
     * "POST:https://pay.example/ws/x" becomes "POST:<server>/pay.example/ws/x" when the setting
     * is given.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty property counts as unset.
        if (server == null || server.length() == 0) {
            return url;
        }
        return url.replaceFirst("^(GET:|POST:)?https?://", "$1" + server + "/");
    }
}
