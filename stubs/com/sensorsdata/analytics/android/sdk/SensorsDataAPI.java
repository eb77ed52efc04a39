/*
 * Stand-in for the Sensors Data analytics client (an analytics service, not rebuilt): it sends
 * nothing, and records each tracked event with its properties and the super properties
 * registered at that time, newest last.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps each tracked event in a list in memory instead of sending it to a server as the Sensors
 * Data SDK does, with properties laid over a copy of the super properties.
 */
public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;

    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<JSONObject>();

    /**
     * The server URL, config URL and debug mode are ignored here, unlike the SDK, which uses them
     * to set up uploading.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configUrl, DebugMode debugMode) {
        return sharedInstance(context);
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    /** The recorded events: {"event": name, "properties": {...}}. */
    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<JSONObject>(events);
    }

    public synchronized void track(String eventName, JSONObject properties) throws InvalidDataException {
        if (eventName == null || eventName.length() == 0) {
            throw new InvalidDataException("event name is empty");
        }
        try {
            JSONObject all = new JSONObject(superProperties.toString());
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, properties.get(key));
            }
            events.add(new JSONObject().put("event", eventName).put("properties", all));
        } catch (JSONException e) {
            throw new InvalidDataException(e.getMessage());
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) throws InvalidDataException {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            throw new InvalidDataException(e.getMessage());
        }
    }

    public synchronized void unregisterSuperProperty(String key) throws InvalidDataException {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        JSONArray names = superProperties.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            superProperties.remove(names.optString(i));
        }
    }
}
