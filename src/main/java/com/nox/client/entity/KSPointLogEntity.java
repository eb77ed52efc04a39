/*
 * Builds one point log record: device facts, game and SDK versions, the channel and user id, and
 * the action being logged, on top of what it inherits from KSUserRoleEntity. The nested enums fix
 * the allowed platform, SDK type, log type, action type and status. Each enum except the first two
 * maps its constants to lowercase strings through a getter. All other fields are strings set and
 * read as given, so the class checks nothing; its inherited toString writes the whole record as
 * JSON.
 */
package com.nox.client.entity;

/**
 * One standard point log sent by PointLogger: the device, game and action fields, and the role
 * fields it shares with KSUserRoleEntity.
 */
public class KSPointLogEntity extends KSUserRoleEntity {

    /**
     * Android is the only platform constant, so the platform field holds either it or null.
     */
    public enum NoxPlatform {
        Android
    }

    /**
     * Nox is the only SDK type constant; an unset sdkType stays null.
     */
    public enum NoxSdkType {
        Nox
    }

    // GAME is the plugins' log type: PluginContextProxy maps the plugin's log type here by
    // constant name.
    public enum NoxLogType {
        /**
         * Constant names are upper case and their strings lower case. NoxLogType.valueOf("GAME")
         * gives GAME, whose getLogAction() is "game", while valueOf("game") throws
         * IllegalArgumentException.
         */
        SDK("sdk"),
        GAME("game");

        /**
         * Set once in the constructor and never changed, so each constant keeps the string it was
         * declared with.
         */
        private String logAction;

        NoxLogType(String logAction) {
            this.logAction = logAction;
        }

        public String getLogAction() {
            return logAction;
        }
    }

    /**
     * One constant only, SDK, whose getLogType() returns "sdk". That is the same text as
     * NoxLogType.SDK, but the two enums are distinct types and their constants never equal each
     * other.
     */
    public enum NoxActionType {
        SDK("sdk");

        private String logType;

        NoxActionType(String logType) {
            this.logType = logType;
        }

        public String getLogType() {
            return logType;
        }
    }

    /**
     * Three outcomes: getActionStatus() turns SUCCESS, FAILURE and CANCEL into "success",
     * "failure" and "cancel".
     */
    public enum NoxActionStatus {
        SUCCESS("success"),
        FAILURE("failure"),
        CANCEL("cancel");

        private String actionStatus;

        NoxActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
        }

        public String getActionStatus() {
            return actionStatus;
        }
    }

    /**
     * stime is a string, so its time format is whatever the caller writes here; the bean neither
     * stamps nor checks it.
     */
    private String stime;
    /**
     * The device fields from mac to brand are plain strings with no checks; a value that is never
     * set stays null.
     */
    private String mac;
    private String model;
    private String deviceVersion;
    private String imsi;
    private String imei;
    private String dpi;
    private String ip;
    private String product;
    private String device;
    private String board;
    private String manufacture;
    private String brand;
    private String gameName;
    private String packageName;
    /**
     * versionCode and sdkVersionCode are strings here, unlike the int or Integer version codes of
     * other beans, so a number must be turned into text before it is set.
     */
    private String versionCode;
    private String versionName;
    private String appId;
    private String sdkVersionCode;
    private String sdkVersionName;
    private String channelNum;
    private String sdkUid;
    /**
     * The five enum fields stay null until set. Each holds the constant, not its text, so use the
     * enum getters to obtain the lowercase strings.
     */
    private NoxPlatform platform;
    private NoxSdkType sdkType;
    private NoxLogType logType;
    private NoxActionType actionType;
    /**
     * actionGroup through subAction name the action by group, action and sub-action, each as an id
     * and text pair set by the caller. Nothing checks that an id matches its name.
     */
    private String actionGroup;
    private String actionGroupName;
    private String actionId;
    private String action;
    private String subActionId;
    private String subAction;
    /**
     * actionStatus is the only action field typed by an enum, so it can hold only one of the three
     * NoxActionStatus constants or null.
     */
    private NoxActionStatus actionStatus;
    /**
     * The remaining action fields hold the category, key, value, result, before and after states,
     * and a message, all as free text.
     */
    private String actionCategory;
    private String actionKey;
    private String actionValue;
    private String actionResult;
    private String actionBefore;
    private String actionAfter;
    private String actionMessage;

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public NoxPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(NoxPlatform platform) {
        this.platform = platform;
    }

    public NoxSdkType getSdkType() {
        return sdkType;
    }

    public void setSdkType(NoxSdkType sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * Returns the enum constant; call getLogAction() on it for the lowercase text.
     */
    public NoxLogType getLogType() {
        return logType;
    }

    public void setLogType(NoxLogType logType) {
        this.logType = logType;
    }

    public NoxActionType getActionType() {
        return actionType;
    }

    public void setActionType(NoxActionType actionType) {
        this.actionType = actionType;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public String getActionGroupName() {
        return actionGroupName;
    }

    public void setActionGroupName(String actionGroupName) {
        this.actionGroupName = actionGroupName;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSubActionId() {
        return subActionId;
    }

    public void setSubActionId(String subActionId) {
        this.subActionId = subActionId;
    }

    public String getSubAction() {
        return subAction;
    }

    public void setSubAction(String subAction) {
        this.subAction = subAction;
    }

    /**
     * Returns the constant or null, so a caller wanting "success" must check for null before
     * calling getActionStatus().
     */
    public NoxActionStatus getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(NoxActionStatus actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(String actionCategory) {
        this.actionCategory = actionCategory;
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getActionResult() {
        return actionResult;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public String getActionBefore() {
        return actionBefore;
    }

    public void setActionBefore(String actionBefore) {
        this.actionBefore = actionBefore;
    }

    public String getActionAfter() {
        return actionAfter;
    }

    public void setActionAfter(String actionAfter) {
        this.actionAfter = actionAfter;
    }

    public String getActionMessage() {
        return actionMessage;
    }

    /**
     * The last field; nothing here trims the message or limits its length.
     */
    public void setActionMessage(String actionMessage) {
        this.actionMessage = actionMessage;
    }
}
