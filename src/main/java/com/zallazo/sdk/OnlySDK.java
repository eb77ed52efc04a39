/*
 * Keeps the SDK's shared state: settings from the bundled properties file, the current game
 * activity, the listeners that receive channel results, and the channel's activity callback.
 * onAppCreate must load the settings before any getter or verification reads them, and init stores
 * the activity. Result methods fan out to every registered listener in registration order. A login
 * result also starts a background HTTP request whose OToken comes back to the listeners on the
 * main thread. Lifecycle methods are forwarded only when a callback is set.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zallazo.sdk.base.IActivityCallback;
import com.zallazo.sdk.base.IOnlySDKListener;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.verify.OToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The SDK core: the app's config (assets/developer_config.properties), the game activity, the
 * channel's results handed to the registered listeners, and the verification of a channel login
 * by the sign-in server named by the AuthURL setting.
 */
public class OnlySDK {

    private static final String TAG = "OnlySDK";
    private static final String CONFIG_FILE = "developer_config.properties";

    private static OnlySDK instance;

    /**
     * Stays empty if the file is missing or unreadable, so the getters fall back to their
     * defaults.
     */
    private final Properties config = new Properties();
    /**
     * Kept in registration order; setSDKListener drops a listener already present, compared by
     * equals.
     */
    private final List<IOnlySDKListener> listeners = new ArrayList<IOnlySDKListener>();
    private Activity context;
    private IActivityCallback activityCallback;

    public static OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }
        return instance;
    }

    public void onAppCreate(Application application) {
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (Exception e) {
            Log.e(TAG, "config not loaded: " + e.getMessage());
        }
    }

    public void init(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public int getAppID() {
        // A missing AppID gives 0, while a present but non-numeric value throws
        // NumberFormatException to the caller; Channel behaves the same way.
        return Integer.parseInt(config.getProperty("AppID", "0"));
    }

    public int getCurrChannel() {
        return Integer.parseInt(config.getProperty("Channel", "0"));
    }

    public String getDemoAppkey() {
        return config.getProperty("AppKey", "");
    }

    public void setSDKListener(IOnlySDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        for (IOnlySDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onLogout() {
        for (IOnlySDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * A channel login succeeded with the given result: the listeners get it, and the sign-in
     * server's verification of it follows through onAuthResult on the main thread.
     */
    public void onLoginResult(final String result) {
        // Listeners get the raw channel result first, before verification starts.
        for (IOnlySDKListener listener : listeners) {
            listener.onLoginResult(result);
        }
        // Created on the calling thread but bound to the main looper, so onAuthResult runs on the
        // main thread whichever thread calls onLoginResult.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The request runs on its own thread because Android forbids network access on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OToken token = auth(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
        }).start();
    }

    public void onAuthResult(OToken token) {
        for (IOnlySDKListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    private OToken auth(String extension) {
        try {
            // The extension is URL-encoded as UTF-8, so a b&c becomes a+b%26c and cannot break the
            // query; appID and channelID are plain numbers.
            String query = "appID=" + getAppID() + "&channelID=" + getCurrChannel()
                    + "&extension=" + URLEncoder.encode(extension, "UTF-8");
            // If AuthURL is not set, the string begins with null, so building the URL fails into
            // the catch below.
            HttpURLConnection conn = (HttpURLConnection) new URL(config.getProperty("AuthURL") + "?" + query).openConnection();
            // Ten seconds each to connect and to read, so an unresponsive server ends in the
            // failure token rather than a stalled thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for an HTTP error status, which also lands in the catch.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The whole body is decoded as UTF-8 and mapped onto OToken by fastjson.
            return JSON.parseObject(body.toString("UTF-8"), OToken.class);
        } catch (Exception e) {
            Log.e(TAG, "verify failed: " + e);
            // Every failure still produces a token carrying only this message, so the listeners
            // are always called.
            OToken token = new OToken();
            token.setMsg("verify failed");
            return token;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle forwarder does nothing until setActivityCallback supplies a callback.
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
