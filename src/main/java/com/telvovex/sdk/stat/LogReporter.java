/*
 * Sends client event logs to a server asynchronously, stamping each one with device and app
 * details gathered once. getInstance builds a single shared reporter from the first session it
 * receives and ignores sessions passed later. The constructor collects the MAC, IP, a channel tag
 * and a reflective dump of KSDeviceEntity. Every public log method funnels into send, which builds
 * a KSLogEntity, appends any extra message to that dump and runs a PayPointLogRequest on the
 * NoxTask thread pool. The uid field is refreshed from the session user on each send and kept for
 * later calls.
 */
package com.telvovex.sdk.stat;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.log.PayPointLogRequest;
import com.telvovex.sdk.utils.DeviceUtils;
import com.nox.client.entity.KSDeviceEntity;
import com.nox.client.entity.KSLogEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p/>
 * 用于将日志记录到服务器中。
 */
public final class LogReporter
{

    private String mac;
    private String lanIp;
    private String uid;
    private String channelTag;
    private String version;
    /**
     * Default status "1" and action "4.2", used by logEvent, logEventWithMessage and
     * logEventWithCallback.
     */
    private String status;
    private String action;
    /**
     * Device description built once; every log message starts with it.
     */
    private String message;

    /**
     * Created lazily under the synchronized getInstance.
     */
    private static LogReporter instance = null;

    private AbstractContext session;

    /**
     * Maps two-digit event codes to readable names; it is filled once when the class loads.
     */
    private static Map<String, String> eventNames = new HashMap<String, String>();

    static
    {
        eventNames.put("02", "login_success");
        eventNames.put("03", "login_fail");
        eventNames.put("04", "user_bind");
        eventNames.put("17", "recharge_start");
        eventNames.put("18", "recharge_success");
        eventNames.put("19", "recharge_fail");
        eventNames.put("20", "recharge_cancel");
        eventNames.put("21", "consume_start");
        eventNames.put("22", "consume_success");
        eventNames.put("23", "consume_fail");
        eventNames.put("24", "crash");
        eventNames.put("27", "register");
        eventNames.put("28", "logout");
        eventNames.put("99", "user_action");
        eventNames.put("40", "upgrade_install");
        eventNames.put("61", "nox_find_password");
        eventNames.put("62", "nox_modify_password");
        eventNames.put("63", "create_guest");
        eventNames.put("80", "loader_init");
        eventNames.put("81", "loader_loaded");
        eventNames.put("82", "login_download");
        eventNames.put("83", "crash");
    }
    
    
    /**
     * 构造函数.
     *
     * @param session session.
     */
    private LogReporter(AbstractContext session)
    {
    	this.mac="-";
        this.lanIp = "-";
        this.uid = "-";
        this.channelTag = "-";
        this.version = "-";
        this.status = "1";
        this.action = "4.2";
        //用备注信息记录设备信息
        this.message = "-";

        this.session = session;
        // Overwrites the "-" placeholders with real values.
        this.mac = DeviceUtils.getMac(this.session.getContext());
        this.lanIp = ResourceUtils.getIp();
        this.channelTag = session.getAppInfo().getChannelNum();
        this.version = "4.2";

        // Example: channel "c1" and appId "a1" give "c1-a1-4.2", which is sent as tfile.
        this.channelTag = this.channelTag + "-" + session.getAppInfo().getAppId() + "-" + this.version;

        KSDeviceEntity deviceEntity = DeviceUtils.getDeviceEntity(this.session.getContext());
        
        //将所有的属性都打包
        try {
        	// If reflection fails, message falls back to "-" and construction still completes.
        	message = describeDevice(deviceEntity);
		} catch (Exception e) {
			e.printStackTrace();
			this.message = "-";
		}
    }

    /**
     * 获取单例.
     *
     * @param session session
     * @return LogReporter.
     */
    public static synchronized LogReporter getInstance(AbstractContext session)
    {
        // Only the first call creates the reporter, so its session stays bound for the life of the
        // process.
        if (instance == null)
        {
            instance = new LogReporter(session);
        }
        return instance;
    }

    
	/**
	 * 将KSDeviceEntity中的私有属性全部打包成一个字符串
	 */
	private static String describeDevice(KSDeviceEntity data) throws Exception
	{
		StringBuilder msg = new StringBuilder();
		// The JDK does not guarantee the order of getDeclaredFields, so field order in the string
		// may vary.
		Field[] fields = data.getClass().getDeclaredFields();
        for (Field field : fields) {  
            int modifier = field.getModifiers();  
            if(Modifier.isPrivate(modifier) && !Modifier.isStatic(modifier)) {  
                String fieldName = field.getName();  
                String methodName = "get" + fieldName.substring(0, 1).toUpperCase(Locale.getDefault()) + fieldName.substring(1);  
                // Requires a public getter named get plus the capitalised field name; a missing
                // getter throws NoSuchMethodException, which reaches the constructor's catch.
                Method method = data.getClass().getMethod(methodName);  
                // String.valueOf renders a null getter result as "null".
                String value = String.valueOf(method.invoke(data));  
                msg.append(fieldName).append("=").append(value).append("###");
            }  
        }  
		
		// Strips the trailing three-character separator, for example "a=1###b=2###" becomes
		// "a=1###b=2". An empty builder is skipped so the delete never gets a negative start.
		if(msg.length() > 0)
			msg.delete(msg.length() - 3, msg.length());
		return msg.toString();
	}

    /**
     * 发送日志到服务器.
     *
     * @param module   module
     * @param action   action
     * @param status   status
     * @param message  message
     * @param callback callback
     */
    private void send(String module, String action, String status, String message, ResultCallback<KSLogEntity> callback)
    {
        KSLogEntity bean = new KSLogEntity();

        bean.setModule("SDK-CLIENT");
        bean.setLanip(this.lanIp);
        bean.setMac(this.mac);
        bean.setUid(this.uid);
        bean.setTfile(this.channelTag);
        bean.setVersion(this.version);
        bean.setStatus(this.status);
        bean.setAction(this.action);
        bean.setMessage(this.message);

        // The uid changes only when the session has a user; otherwise the last known uid, or "-",
        // is sent.
        if (this.session.getUser() != null)
        {
            this.uid = this.session.getUser().getUid();
        }

        // The status argument overrides the default even when it is null, whereas action replaces
        // the default only when non-null.
        bean.setStatus(status);
        bean.setUid(uid);
        bean.setBcode(module);

        if (action != null)
        {
            bean.setAction(action);
        }

        if (message != null)
        {
            String currMessage = bean.getMessage();
            // Extra text is appended after the device description; example "mac=x" plus "step=2"
            // gives "mac=x###step=2".
            bean.setMessage(currMessage + "###" + message);
        }

        if (callback == null)
        {
            // A null callback is replaced by DefaultLogCallback bound to this reporter.
            callback = new DefaultLogCallback(this);
        }

        //封装日志请求
        PayPointLogRequest request = new PayPointLogRequest(this.session);
        request.registerCallback(callback);

        TaskParams param = new TaskParams();
        param.setData(bean);

        //用于请求服务器并且通过回调函数返回结果
        request.executeOnExecutor(NoxTask.getThreadPool(), param);
    }

    /**
     * 简化的事件记录
     *
     * @param appEvent 事件名称.
     */
    public final void logEvent(String appEvent)
    {
        // Uses the stored default action and status with no extra message.
        send(appEvent, action, status, null, null);
    }

    /**
     * 带消息的事件记录
     *
     * @param appEvent 事件名称.
     * @param message  消息.
     */
    public final void logEventWithMessage(String appEvent, String message)
    {
        send(appEvent, action, status, message, null);
    }

    /**
     * 带回调的事件记录
     *
     * @param appEvent 事件名称.
     * @param message  消息.
     * @param callback 回调
     */
    public final void logEventWithCallback(String appEvent, String message, ResultCallback<KSLogEntity> callback)
    {
        send(appEvent, action, status, message, callback);
    }

    /**
     * 带操作和状态的日志记录
     *
     * @param appEvent appEvent
     * @param action   action
     * @param status   status
     */
    public final void logEventWithAction(String appEvent, String action, String status)
    {
        send(appEvent, action, status, null, null);
    }

    /**
     * 记录点击事件
     *
     * @param appEvent    appEvent
     * @param clickView   clickView
     * @param clickDesc   clickDesc
     * @param clickButton clickButton
     */
    public final void logClick(String appEvent, String clickView, String clickDesc, String clickButton)
    {
        // Example: clickDesc "ok" and clickButton "3" give
        // "ui_click_view=ok###ui_click_view_position=3". clickView is sent as the action and the
        // status is fixed at "1".
        String result = "ui_click_view=" + clickDesc + "###" + "ui_click_view_position=" + clickButton;
        send(appEvent, clickView, "1", result, null);
    }

    /**
     * 记录事件详情.
     *
     * @param appEvent appEvent
     * @param action   action
     * @param status   status
     * @param detail   detail
     */
    public final void logEventDetail(String appEvent, String action, String status, String detail)
    {
        send(appEvent, action, status, detail, null);
    }


}
