/*
 * Keeps one SharedPreferences store per app id and user uid, and reads and writes values in it as
 * JSON strings through ResourceUtils. getInstance builds the single instance on first use from the
 * global context, so the store it opens follows the current app and user. reset drops the instance
 * but first copies the CACHE_KEY_CONFIG string. The next getInstance writes that string into the
 * new store, so the config carries over to the next user.
 */
package com.telvovex.sdk.common.cache;

import android.content.SharedPreferences;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;

import java.util.List;

public class ContextCache {
    private static ContextCache INSTANCE = null;
    /** The app's pro config (its pay switches), kept for the next user's cache after a reset. */
    private static String carriedConfig;

    private AbstractContext context;

    private SharedPreferences prefs;

    private ContextCache(AbstractContext context, String appid, String uid) {
        this.context = context;
        // Mode 0 is private mode. Example: appid "a1" and uid "u9" open the file
        // "NoxContextCache_a1_u9".
        prefs = this.context.getContext().getApplicationContext().getSharedPreferences(
                "NoxContextCache_" + appid + "_" + uid, 0);
    }

    public static ContextCache getInstance() {
        synchronized (ContextCache.class) {
            if (INSTANCE == null) {
                AbstractContext globalContext = ServiceLocator.getGlobalContext();
                String appid = globalContext.getAppInfo().getAppId();
                String uid = globalContext.getUser().getUid();
                INSTANCE = new ContextCache(globalContext, appid, uid);
                // carriedConfig is set only by reset, so this runs only for an instance built
                // after a reset that found a stored config.
                if (carriedConfig != null) {
                    INSTANCE.putString("CACHE_KEY_CONFIG", carriedConfig);
                }
            }
        }
        return INSTANCE;
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but the in-memory prefs update at once, so later
        // reads in this process see the value.
        editor.apply();
    }

    private String getString(String key, String defaultValue) {
        return prefs.getString(key, null);
    }

    public static void reset() {
        if (INSTANCE != null) {
            carriedConfig = INSTANCE.getString("CACHE_KEY_CONFIG", null);
        }
        INSTANCE = null;
    }

    /**
     * Returns defaultValue when the key is missing, holds an empty string, or parsing throws. In
     * that last case the exception is printed and not rethrown.
     */
    public final <T> T getObject(String key, Class<T> cls, T defaultValue) {
        T result = defaultValue;
        String jsonString = getString(key, null);
        if (jsonString != null && !jsonString.equals("")) {
            try {
                result = ResourceUtils.fromJson(jsonString, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final <T> List<T> getList(String key, Class<T> cls, List<T> defaultValue) {
        List<T> result = defaultValue;
        String jsonString = getString(key, null);
        if (jsonString != null && !jsonString.equals("")) {
            try {
                result = (List) ResourceUtils.fromJson(jsonString, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final <T> void putObject(String key, T object) {
        String jsonString = ResourceUtils.toJson(object);
        putString(key, jsonString);
    }

    /**
     * cls lets listToJson serialize the element type. The JSON replaces any earlier value under
     * the key.
     */
    public final <T> void putList(String key, List<T> objectList, Class<T> cls) {
        String jsonString = ResourceUtils.listToJson(objectList, cls);
        putString(key, jsonString);
    }
}
