/*
 * Builds and submits standard tracking logs (KSPointLogEntity) for SDK and game actions.
 * newEntity, createEntity and createSubEntity create entities and fill the shared device, app,
 * role and SDK fields through fillCommon, and fillAction copies a caller's ActionInfo into an
 * entity. Submitting through report, reportWithCallback or reportWithConfigCallback runs
 * fillCommon again. The entity is then sent with an SdkLogRequest on the NoxTask thread pool, and
 * the callback receives the outcome. ActionId lists the numbered actions, and RegisterType lists
 * the registration kinds sent as sub-actions.
 */
package com.telvovex.sdk.stat;

import android.content.Context;
import android.os.Build;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.log.SdkLogRequest;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.DeviceUtils;
import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserRoleEntity;

import java.util.UUID;

/**
 * 标准埋点日志
 */
public final class PointLogger
{
    /**
     * Holds the logger most recently created by getInstance.
     */
    private static PointLogger instance = null;

    private AbstractContext session;

    private PointLogger(AbstractContext session)
    {
        this.session = session;
    }

    /**
     * Each call builds a new logger bound to the given session and replaces the stored one;
     * nothing is cached between calls.
     */
    public static PointLogger getInstance(AbstractContext session)
    {
        instance = new PointLogger(session);
        return instance;
    }

    /**
     * 标准日志动作相关信息的封装对象。
     */
    public static final class ActionInfo
    {
        /**
         * Plain holder for action fields that fillAction copies into an entity; action must be set
         * before that call because its id and name are read.
         */
        private String group;
        private ActionId action;
        private String category;
        private String key;
        private String value;
        private String result;
        private String before;
        private String after;
        private String message;

        public final String getGroup()
        {
            return group;
        }

        public final void setGroup(String group)
        {
            this.group = group;
        }

        public final void setAction(ActionId action)
        {
            this.action = action;
        }

        public final ActionId getAction()
        {
            return action;
        }

        public final void setCategory(String category)
        {
            this.category = category;
        }

        public final String getCategory()
        {
            return category;
        }

        public final void setKey(String key)
        {
            this.key = key;
        }

        public final String getKey()
        {
            return key;
        }

        public final void setValue(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }

        public final void setResult(String result)
        {
            this.result = result;
        }

        public final String getResult()
        {
            return result;
        }

        public final void setBefore(String before)
        {
            this.before = before;
        }

        public final String getBefore()
        {
            return before;
        }

        public final void setAfter(String after)
        {
            this.after = after;
        }

        public final String getAfter()
        {
            return after;
        }

        public final void setMessage(String message)
        {
            this.message = message;
        }

        public final String getMessage()
        {
            return message;
        }

    }

    /**
     * 注册方式枚举
     */
    public enum RegisterType
    {
        /**
         * 手机号码
         */
        PHONE_REGISTER("phone_register"),

        /**
         * 游戏帐号
         */
        USERNAME_REGISTER("username_register"),

        /**
         * 游客模式
         */
        CREATE_GUEST("create_guest");

        /**
         * Sent as subAction by createSubEntity; toString returns the same text.
         */
        private String value;

        private RegisterType(String value)
        {
            this.value = value;
        }

        public final String getValue()
        {
            return value;
        }

        @Override
        public final String toString()
        {
            return value;
        }
    }

    /**
     * 标准日志定义表
     */
    public enum ActionId
    {
        // /////////////////////////////////////////////////////////////
        // 系统操作
        // /////////////////////////////////////////////////////////////
        /**
         * 初始化
         */
        INIT(1001, "init"),

        /**
         * 利用手机快速注册
         */
        PREGISTER(1002, "phone_register"),

        /**
         * 用户登录
         */
        LOGIN(1003, "login"),

        /**
         * 登录后
         */
        POST_LOGIN(1004, "post_login"),

        /**
         * 用户绑定
         */
        USER_BIND(1005, "user_bind"),

        /**
         * 找回密码
         */
        FIND_PASSWORD(1006, "find_password"),

        /**
         * 修改密码
         */
        MODIFY_PASSWORD(1007, "modify_password"),

        /**
         * 充值
         */
        RECHARGE(1008, "recharge"),

        /**
         * 消费
         */
        CONSUME(1009, "consume"),

        /**
         * 退出
         */
        LOGOUT(1010, "logout"),

        /**
         * 崩溃
         */
        CRASH(1011, "crash"),

        /**
         * 更新
         */
        UPGRADE(1012, "upgrade"),

        /**
         * 角色创建
         */
        CREATE_ROLE(1013, "create_role"),

        /**
         * 进入游戏
         */
        ENTRY_GAME(1014, "entry_game"),

        /**
         * 退出游戏
         */
        EXIT_GAME(1015, "exit_game"),

        /**
         * 切换账号
         */
        SWITCH_ACCOUNT(1016, "switch_account"),

        // /////////////////////////////////////////////////////////////
        // 游戏操作
        // /////////////////////////////////////////////////////////////
        /**
         * 角色升级
         */
        LEVEL_UP(2001, "level_up"),

        /**
         * VIP升级
         */
        VIP_LEVEL_UP(2002, "vip_level_up"),

        /**
         * 角色变化
         */
        ROLE_CHANGED(2003, "role_changed"),

        /**
         * 物品使用
         */
        ITEM_USE(2004, "item_use"),

        /**
         * 物品获得
         */
        ITEM_GAIN(2005, "item_gain"),

        /**
         * 购买货币
         */
        BALANCE_BUY(2006, "balance_buy"),

        /**
         * 使用货币
         */
        BALANCE_USE(2007, "balance_use"),

        /**
         * 剧情开始
         */
        MISSION_START(2008, "mission_start"),

        /**
         * 剧情结束-成功
         */
        MISSION_COMPLETED(2009, "mission_completed"),

        /**
         * 剧情结束-失败
         */
        MISSION_FAILED(2010, "mission_failed"),

        /**
         * 激活竞技场/竞技场开启
         */
        ARENA_OPEN(2011, "arena_open"),

        /**
         * 竞技场升级
         */
        ARENA_UPGRADE(2012, "arena_upgrade"),

        /**
         * 竞技场排行变化
         */
        ARENA_RANKING_CHANGED(2013, "arena_ranking_changed"),

        /**
         * 战斗开始
         */
        BATTLE_START(2014, "battle_start"),

        /**
         * 战斗结束-成功
         */
        BATTLE_COMPLETED(2015, "battle_completed"),

        /**
         * 战斗结束-失败
         */
        BATTLE_FAILED(2016, "battle_failed"),

        /**
         * 添加好友
         */
        FRIEND_ADD(2017, "friend_add"),

        /**
         * 删除好友
         */
        FRIEND_REMOVE(2018, "friend_remove"),

        /**
         * 添加到黑名单
         */
        FRIEND_MOVE_INTO_BLACK_LIST(2019, "friend_move_into_black_list"),

        /**
         * 移出黑名单
         */
        FRIEND_MOVE_OUT_BLACK_LIST(2020, "friend_move_out_black_list"),

        /**
         * 人脉变化
         */
        FRIEND_NEXUS_CHANGED(2021, "friend_nexus_changed"),

        /**
         * 购买
         */
        DEAL_BUY(2022, "deal_buy"),

        /**
         * 出售
         */
        DEAL_SALE(2023, "deal_sale");

        /**
         * id is sent as actionId in decimal-string form and name as action; toString also returns
         * name.
         */
        private int id;
        private String name;

        ActionId(int id, String name)
        {
            this.id = id;
            this.name = name;
        }

        public final int getId()
        {
            return id;
        }

        public final String getName()
        {
            return name;
        }

        @Override
        public final String toString()
        {
            return name;
        }

    }

    /**
     * 创建已填写公共字段的日志对象。
     */
    public final KSPointLogEntity newEntity()
    {
        // Only the common fields are filled; log type and all action fields stay unset until the
        // caller or fillAction sets them.
        KSPointLogEntity result = new KSPointLogEntity();
        fillCommon(result);
        return result;
    }

    /**
     * 填写公共字段的内容
     */
    private void fillCommon(KSPointLogEntity entity)
    {
        // Seconds since the epoch as a string; integer division drops milliseconds, so 1500 ms
        // gives "1".
        entity.setStime(System.currentTimeMillis() / 1000 + "");

        Context context = this.session.getContext();
        //平台
        entity.setPlatform(KSPointLogEntity.NoxPlatform.Android);
        // 获取网卡MAC地址
        entity.setMac(DeviceUtils.getMac(context));
        // 设备型号
        entity.setModel(Build.MODEL);
        //设备版本
        entity.setDeviceVersion(DeviceUtils.getDeviceVersion());
        //IMSI
        entity.setImsi(DeviceUtils.getImsi(context));
        //IMEI
        entity.setImei(DeviceUtils.getImei(context));
        //设备DPI
        entity.setDpi(DeviceUtils.getDpi(context) + "");
        //IP地址
        entity.setIp(ResourceUtils.getIp());
        //手机产品信息。
        entity.setProduct(Build.PRODUCT);
        //手机设备硬件信息。
        entity.setDevice(Build.DEVICE);
        //主机板信息。
        entity.setBoard(Build.BOARD);
        //制造商信息。
        entity.setManufacture(Build.MANUFACTURER);
        //系统定制商信息。
        entity.setBrand(Build.BRAND);
        //游戏名称
        context = this.session.getContext();
        entity.setGameName(AppUtils.getAppName(context));
        entity.setPackageName(context.getPackageName());
        entity.setVersionCode(AppUtils.getVersionCode(context) + "");
        entity.setVersionName(AppUtils.getVersionName(context));

        // With no role, every role and balance field is left unset.
        KSUserRoleEntity role = this.session.getUserRole();
        //填充用户角色信息
        if (role != null)
        {
            //用户的各个属性
            entity.setUserId(role.getUserId());
            entity.setServerId(role.getServerId());
            entity.setServerName(role.getServerName());
            entity.setZoneId(role.getZoneId());
            entity.setZoneName(role.getZoneName());
            entity.setRoleId(role.getRoleId());
            entity.setRoleName(role.getRoleName());
            entity.setRoleGrade(role.getRoleGrade());
            entity.setGender(role.getGender());
            entity.setProfessionId(role.getProfessionId());
            entity.setProfessionName(role.getProfessionName());
            entity.setProfessionRoleId(role.getProfessionRoleId());
            entity.setProfessionRoleName(role.getProfessionRoleName());
            entity.setVip(role.getVip());
            entity.setPartyId(role.getPartyId());
            entity.setPartyName(role.getPartyName());
            entity.setPartyRoleId(role.getPartyRoleId());
            entity.setPartyRoleName(role.getPartyRoleName());
            entity.setRoleCreateTime(role.getRoleCreateTime());
            entity.setPower(role.getPower());
            entity.setFriendList(role.getFriendList());
            entity.setRankingList(role.getRankingList());

            //填充货币信息
            entity.setBalanceId(role.getBalanceId());
            entity.setBalanceName(role.getBalanceName());
            entity.setBalance(role.getBalance());
            entity.setBalanceId2(role.getBalanceId2());
            entity.setBalanceName2(role.getBalanceName2());
            entity.setBalance2(role.getBalance2());
            entity.setBalanceId3(role.getBalanceId3());
            entity.setBalanceName3(role.getBalanceName3());
            entity.setBalance3(role.getBalance3());
        }

        //填充sdk的定制数据
        entity.setAppId(this.session.getAppInfo().getAppId());
        // Fixed SDK version values sent on every entity.
        entity.setSdkVersionCode("420");
        entity.setSdkVersionName("4.2");
        entity.setChannelNum(this.session.getAppInfo().getChannelNum());

        //SDK用户信息
        KSUserEntity userEntity = this.session.getUser();
        // sdkUid is the empty string, never null, when there is no user or its uid is null.
        if ((userEntity != null) && (userEntity.getUid() != null))
        {
            entity.setSdkUid(userEntity.getUid());
        }
        else
        {
            entity.setSdkUid("");
        }

        entity.setSdkType(KSPointLogEntity.NoxSdkType.Nox);
    }

    /**
     * 创建带子动作的实体对象
     *
     * @param action   动作
     * @param register 注册方式
     * @param status   状态
     * @param message  消息
     * @return 日志对象
     */
    public final KSPointLogEntity createSubEntity(ActionId action, RegisterType register, KSPointLogEntity.NoxActionStatus status, String message)
    {
        KSPointLogEntity result = new KSPointLogEntity();
        fillCommon(result);

        result.setLogType(KSPointLogEntity.NoxLogType.SDK);
        result.setActionType(KSPointLogEntity.NoxActionType.SDK);
        // A fresh random UUID makes each entity its own action group unless the caller later
        // changes it.
        result.setActionGroup(UUID.randomUUID().toString());

        result.setActionId(action.getId() + "");
        result.setAction(action.getName());
        // subActionId is always "0"; register must be non-null because getValue is called on it.
        result.setSubActionId(0 + "");
        result.setSubAction(register.getValue());
        result.setActionStatus(status);
        result.setActionMessage(message);

        return result;
    }

    /**
     * 创建实体对象
     *
     * @param action  动作
     * @param status  状态
     * @param message 消息
     * @return 日志对象
     */
    public final KSPointLogEntity createEntity(ActionId action, KSPointLogEntity.NoxActionStatus status, String message)
    {
        KSPointLogEntity result = new KSPointLogEntity();
        fillCommon(result);

        result.setLogType(KSPointLogEntity.NoxLogType.SDK);
        result.setActionType(KSPointLogEntity.NoxActionType.SDK);
        result.setActionGroup(UUID.randomUUID().toString());

        // Same as createSubEntity but without sub-action fields; action must be non-null.
        result.setActionId(action.getId() + "");
        result.setAction(action.getName());
        result.setActionStatus(status);
        result.setActionMessage(message);

        return result;
    }

    /**
     * 调用方法进行标准埋点日志的提交。
     */
    public final void report(KSPointLogEntity entity)
    {
        //默认的回调处理
        ResultCallback<KSPointLogEntity> callback = new DefaultPointLogCallback(this);

        //转调
        reportWithCallback(entity, callback);
    }

    /**
     * 收集参数信息，提交标准日志，并且捕获结果的回调信息。
     */
    public final void reportWithCallback(KSPointLogEntity entity, ResultCallback<KSPointLogEntity> callback)
    {
        //填充必备内容
        fillCommon(entity);

        //将信息加入线程池发送
        SdkLogRequest request = new SdkLogRequest(this.session);
        // fillCommon, called just above, overwrites the common fields again, so stime, role and
        // user reflect submission time; action fields set earlier are kept because fillCommon does
        // not touch them.
        request.registerCallback(callback);

        TaskParams params = new TaskParams();
        params.setData(entity);
        // Runs asynchronously; the callback receives the server outcome later.
        request.executeOnExecutor(NoxTask.getThreadPool(), params);
    }

    /**
     * 提交标准日志，并通过配置回调返回结果。
     */
    public final void reportWithConfigCallback(KSPointLogEntity entity, ConfigCallback callback)
    {
        // Adapts the ConfigCallback to a ResultCallback so the shared submission path can be
        // reused.
        ResultCallback<KSPointLogEntity> internalCallback = new ConfigPointLogCallback(this, callback);

        //转调
        reportWithCallback(entity, internalCallback);
    }

    /**
     * 填充动作相关项目的内容。
     */
    public static void fillAction(KSPointLogEntity entity, ActionInfo actionInfo)
    {
        //固定的SDK-> 因为是SDK调用。
        entity.setActionType(KSPointLogEntity.NoxActionType.SDK);
        entity.setLogType(KSPointLogEntity.NoxLogType.SDK);

        //标准动作相关的信息。
        entity.setActionGroup(actionInfo.getGroup());
        // The group name is always cleared, and the status is forced to SUCCESS whatever the
        // ActionInfo holds.
        entity.setActionGroupName(null);
        // Fails with a NullPointerException if actionInfo has no action set.
        entity.setActionId(actionInfo.getAction().getId() + "");
        entity.setAction(actionInfo.getAction().getName());
        entity.setActionStatus(KSPointLogEntity.NoxActionStatus.SUCCESS);
        entity.setActionCategory(actionInfo.getCategory());
        entity.setActionKey(actionInfo.getKey());
        entity.setActionValue(actionInfo.getValue());
        entity.setActionResult(actionInfo.getResult());
        entity.setActionBefore(actionInfo.getBefore());
        entity.setActionAfter(actionInfo.getAfter());
        entity.setActionMessage(actionInfo.getMessage());

    }

}
