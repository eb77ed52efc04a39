package com.nox.client.entity;

/**
 * One standard point log (device, game, role and action fields) sent by PointLogger.
 */
public class KSPointLogEntity extends KSBaseEntity {

    public enum NoxPlatform {
        Android
    }

    public enum NoxSdkType {
        Nox
    }

    // GAME is not named in the client code: PluginContextProxy maps the plugin's log type here by
    // constant name.
    public enum NoxLogType {
        SDK("sdk"),
        GAME("game");

        private String logAction;

        NoxLogType(String logAction) {
            this.logAction = logAction;
        }

        public String getLogAction() {
            return logAction;
        }
    }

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

    private String stime;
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
    private String versionCode;
    private String versionName;
    private String userId;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String roleGrade;
    private String gender;
    private String professionId;
    private String professionName;
    private String professionRoleId;
    private String professionRoleName;
    private String vip;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String roleCreateTime;
    private String power;
    private String friendList;
    private String rankingList;
    private String balanceId;
    private String balanceName;
    private String balance;
    private String balanceId2;
    private String balanceName2;
    private String balance2;
    private String balanceId3;
    private String balanceName3;
    private String balance3;
    private String appId;
    private String sdkVersionCode;
    private String sdkVersionName;
    private String channelNum;
    private String sdkUid;
    private NoxPlatform platform;
    private NoxSdkType sdkType;
    private NoxLogType logType;
    private NoxActionType actionType;
    private String actionGroup;
    private String actionGroupName;
    private String actionId;
    private String action;
    private String subActionId;
    private String subAction;
    private NoxActionStatus actionStatus;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleGrade() {
        return roleGrade;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProfessionRoleId() {
        return professionRoleId;
    }

    public void setProfessionRoleId(String professionRoleId) {
        this.professionRoleId = professionRoleId;
    }

    public String getProfessionRoleName() {
        return professionRoleName;
    }

    public void setProfessionRoleName(String professionRoleName) {
        this.professionRoleName = professionRoleName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public String getRankingList() {
        return rankingList;
    }

    public void setRankingList(String rankingList) {
        this.rankingList = rankingList;
    }

    public String getBalanceId() {
        return balanceId;
    }

    public void setBalanceId(String balanceId) {
        this.balanceId = balanceId;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceId2() {
        return balanceId2;
    }

    public void setBalanceId2(String balanceId2) {
        this.balanceId2 = balanceId2;
    }

    public String getBalanceName2() {
        return balanceName2;
    }

    public void setBalanceName2(String balanceName2) {
        this.balanceName2 = balanceName2;
    }

    public String getBalance2() {
        return balance2;
    }

    public void setBalance2(String balance2) {
        this.balance2 = balance2;
    }

    public String getBalanceId3() {
        return balanceId3;
    }

    public void setBalanceId3(String balanceId3) {
        this.balanceId3 = balanceId3;
    }

    public String getBalanceName3() {
        return balanceName3;
    }

    public void setBalanceName3(String balanceName3) {
        this.balanceName3 = balanceName3;
    }

    public String getBalance3() {
        return balance3;
    }

    public void setBalance3(String balance3) {
        this.balance3 = balance3;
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

    public void setActionMessage(String actionMessage) {
        this.actionMessage = actionMessage;
    }
}
