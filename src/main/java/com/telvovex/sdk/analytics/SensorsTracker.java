/*
 * Sends SDK analytics events to the Sensors Data service through one shared instance. The first
 * getInstance call builds that instance. The constructor initialises SensorsDataAPI against a
 * collection URL and a config URL, wipes existing super properties, and registers the product,
 * sub_product and version set so it is attached to later events. Each track method builds a new
 * JSONObject of properties and sends it under the event name with "sdk_" in front. JSON and
 * invalid-data errors are printed, not thrown. The short track methods all funnel into
 * trackResultDetail.
 */
package com.telvovex.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.telvovex.sdk.config.HostConfig;
import com.telvovex.sdk.stat.PointLogger;
import com.nox.client.entity.KSPointLogEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorsTracker {
    /**
     * Created lazily under the class lock in getInstance and kept afterwards, together with the
     * Context passed on that first call.
     */
    private static SensorsTracker sInstance;
    private Context context;
    /**
     * Built once by initBaseProps and registered as super properties in the constructor; nothing
     * reads it after that.
     */
    private JSONObject baseProps;

    private SensorsTracker(Context context) {
        this.context = context;
        // Initialises the shared SensorsDataAPI with the data URL and the remote-config URL. The
        // single-argument sharedInstance calls below and in every track method look up this same
        // instance. HostConfig.DEBUG_MODE selects the library's debug mode.
        SensorsDataAPI.sharedInstance(this.context, "https://bi.gamehost.example/sa", "https://bi.gamehost.example/config/", HostConfig.DEBUG_MODE);
        // Clears any super properties already stored, so after the next step only the base set is
        // attached.
        SensorsDataAPI.sharedInstance(this.context).clearSuperProperties();
        initBaseProps();
        updateSuperProps(baseProps);
    }

    /**
     * Each track call passes its event name through here once, so "login" is sent as "sdk_login".
     * Names that already start with sdk_ get the prefix a second time.
     */
    private static String prefixEventName(String eventName) {
        return "sdk_" + eventName;
    }

    /**
     * Synchronized on the class so concurrent first calls still build only one instance. The
     * context argument matters only on the first call and is ignored after that.
     */
    public synchronized static SensorsTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorsTracker(context);
        }
        return sInstance;
    }

    private void initBaseProps() {
        this.baseProps = new JSONObject();
        try {
            this.baseProps.put("product", "sdk");
            this.baseProps.put("sub_product", "android_sdk");
            this.baseProps.put("version", "4.2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends three string properties: action, view and viewPosition. A null argument leaves that
     * key out, because org.json's put removes a key when the value is null.
     */
    public final void trackActionEvent(String event, String actionValue, String view, String viewPosition) {
        JSONObject props = new JSONObject();
        try {
            props.put("action", actionValue);
            props.put("view", view);
            props.put("viewPosition", viewPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            SensorsDataAPI.sharedInstance(this.context).track(prefixEventName(event), props);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entity's server, zone, role and channel fields, plus the action details, into
     * sdk_-prefixed properties. The event is sent as "sdk_" plus the action's name. The action
     * type, log type and status are fixed constants, and the status is always SUCCESS.
     */
    public final void trackPointLog(KSPointLogEntity entity, PointLogger.ActionInfo actionInfo) {
        JSONObject props = new JSONObject();
        try {
            props.put("sdk_server_id", entity.getServerId());
            props.put("sdk_server_name", entity.getServerName());
            props.put("sdk_zone_id", entity.getZoneId());
            props.put("sdk_zone_name", entity.getZoneName());
            props.put("sdk_role_id", entity.getRoleId());
            props.put("sdk_role_name", entity.getRoleName());
            props.put("sdk_role_grade", entity.getRoleGrade());
            props.put("sdk_gender", entity.getGender());
            props.put("sdk_vip", entity.getVip());
            // Concatenating with "" sends the creation time as a string rather than a number.
            props.put("sdk_role_create_time", entity.getRoleCreateTime() + "");
            props.put("sdk_uid", entity.getSdkUid());
            props.put("sdk_channel_num", entity.getChannelNum());
            props.put("sdk_action_type", KSPointLogEntity.NoxActionType.SDK.getLogType());
            props.put("sdk_log_type", KSPointLogEntity.NoxLogType.SDK.getLogAction());
            props.put("sdk_action_group", actionInfo.getGroup());
            // org.json removes a key that is put with null, so sdk_action_group_name never appears
            // in the event.
            props.put("sdk_action_group_name", null);
            props.put("sdk_action_id", actionInfo.getAction().getId());
            props.put("sdk_action", actionInfo.getAction().getName());
            props.put("sdk_action_status", KSPointLogEntity.NoxActionStatus.SUCCESS.getActionStatus());
            props.put("sdk_action_category", actionInfo.getCategory());
            props.put("sdk_action_key", actionInfo.getKey());
            props.put("sdk_action_value", actionInfo.getValue());
            props.put("sdk_action_result", actionInfo.getResult());
            props.put("sdk_action_before", actionInfo.getBefore());
            props.put("sdk_action_after", actionInfo.getAfter());
            props.put("sdk_action_message", actionInfo.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            SensorsDataAPI.sharedInstance(this.context).track(prefixEventName(actionInfo.getAction().getName()), props);
            return;
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    public final void trackRequest(String url, int responseCode) {
        JSONObject props = new JSONObject();
        try {
            props.put("action", "request");
            props.put("request_url", url);
            props.put("response_code", responseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // After prefixing, "sdk_task" is sent as "sdk_sdk_task".
            SensorsDataAPI.sharedInstance(this.context).track(prefixEventName("sdk_task"), props);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sink for trackResultEvent, trackSimpleEvent and trackViewEvent. It always sets action
     * to "request", whatever the event. sub_event is added only when subEvent is neither null nor
     * empty, so the "" passed by trackResultEvent leaves it out.
     */
    public final void trackResultDetail(String event, String subEvent, String resultType, String resultMessage) {
        JSONObject props = new JSONObject();
        try {
            props.put("action", "request");
            props.put("result_type", resultType);
            if (!TextUtils.isEmpty(subEvent)) {
                props.put("sub_event", subEvent);
            }
            props.put("result_message", resultMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            SensorsDataAPI.sharedInstance(this.context).track(prefixEventName(event), props);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    public final void trackResultEvent(String event, String resultKey, String resultValue) {
        // The name is prefixed once, inside trackResultDetail; "login" becomes "sdk_login".
        trackResultDetail(event, "", resultKey, resultValue);
    }

    public final void trackSimpleEvent(String event, String resultKey) {
        // The call chain prefixes the name once: "pay" is sent as "sdk_pay".
        trackResultEvent(event, resultKey, "");
    }

    public final void trackViewEvent(String event, String action, String view) {
        // Action goes into sub_event and view into result_type; the name is prefixed once.
        trackResultDetail(event, action, view, "");
    }

    /**
     * Replaces values rather than merging them. Each key in props is unregistered first, then the
     * whole object is registered, so every key given here ends up with its new value. Keys absent
     * from props stay registered. An invalid-data error on one key is printed and the loop
     * continues.
     */
    public final void updateSuperProps(JSONObject props) {
        try {
            Iterator iterator = props.keys();
            for (; ; ) {
                if (!iterator.hasNext()) {
                    break;
                }
                String key = (String) iterator.next();
                try {
                    SensorsDataAPI.sharedInstance(this.context).unregisterSuperProperty(key);
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAPI.sharedInstance(this.context).registerSuperProperties(props);
            return;
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }
}
