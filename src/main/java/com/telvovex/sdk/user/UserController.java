/*
 * Runs the user-account flows: login, auto-login, guest and account registration, password reset
 * and recovery, phone binding, profile reads, logout and the online heartbeat. Public methods copy
 * tokens and identity fields between the caller's entity and the manager's shared user. They then
 * start a UserApi request whose reply goes to a flow-specific callback object. The static on*
 * helpers take the controller explicitly, send tracking and stats, and then either start a
 * follow-up request or end the flow through complete. Cached users come from UserDatabase, and the
 * heartbeat is a bound UserOnlineReportService whose connection is kept in one field.
 */
package com.telvovex.sdk.user;

import android.content.Context;
import android.content.Intent;

import com.telvovex.sdk.common.BaseController;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.stat.PointLogger;
import com.telvovex.sdk.user.api.UserApi;
import com.telvovex.sdk.user.services.UserOnlineReportService;
import com.telvovex.sdk.user.store.UserDatabase;
import com.telvovex.sdk.user.store.UserRecord;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSUserCheckEntity;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserHeartBeatEntity;

import java.util.List;

public final class UserController extends BaseController<UserManager> {

    protected UserApi userApi;

    /**
     * Non-null only while a heartbeat service is bound; stopHeartBeat unbinds it and resets it to
     * null.
     */
    private UserOnlineReportService.ReportConnection serviceConnection;

    /**
     * Opened under the manager's database name; it holds the auto-login record that getCachedUser
     * and getLastLoginUser read and that logout deletes.
     */
    UserDatabase userDatabase = null;

    public UserController(UserManager userManager, Context context, KSAppEntity appEntity) {
        super(userManager, context, appEntity);
        this.userApi = new UserApi(userManager);
        this.userDatabase = new UserDatabase(userManager, userManager.getDatabaseName());
    }

    /**
     * 登录失败处理
     */
    private void loginFailed(NoxResult<KSUserEntity> result, ConfigCallback callback) {
        // Code 1113 does not reach the caller here: the manager is re-initialised and
        // ReLoginAfterInitCallback receives the callback. The stats, point log and tracker event
        // run after either branch, so a 1113 failure is still counted as a failed login.
        EventTracker.getInstance().track("uagt_onloginfail");
        // 错误码1113单独交给管理器处理
        if (result.getCode() == 1113) {
            manager.init(new ReLoginAfterInitCallback(this, callback));
        } else {
            complete(callback, new ApiResult(result.getCode(), result.getMessage()));
        }
        statsReporter.logEvent("03");
        pointLogger.report(pointLogger.createEntity(PointLogger.ActionId.LOGIN,
                KSPointLogEntity.NoxActionStatus.FAILURE, "errNum=" + result.getCode()));
        tracker.trackSimpleEvent("nox_login", "fail");
    }

    /**
     * 登录请求返回后的处理
     */
    static void onLoginResult(UserController controller, NoxResult result, ConfigCallback callback) {
        // A non-empty list means success. Only its first entity is read, and its access token,
        // expiry and uid are written into the shared user.
        EventTracker.getInstance().track("uagt_onlogin");
        List list = result.getList();
        if (list != null && !list.isEmpty()) {
            KSUserEntity loginEntity = (KSUserEntity) list.get(0);
            KSUserEntity currentEntity = controller.manager.getUser();
            currentEntity.setAccessToken(loginEntity.getAccessToken());
            currentEntity.setAccessTokenExpires(loginEntity.getAccessTokenExpires());
            currentEntity.setUid(loginEntity.getUid());
            // profileEntity is a separate copy of the shared user's identity fields for the
            // follow-up request. PostLoginSyncCallback receives both this copy and the shared
            // user.
            KSUserEntity profileEntity = new KSUserEntity();
            profileEntity.setUid(currentEntity.getUid());
            profileEntity.setUserName(currentEntity.getUserName());
            profileEntity.setPassword(currentEntity.getPassword());
            profileEntity.setTelephone(currentEntity.getTelephone());
            profileEntity.setAccessToken(currentEntity.getAccessToken());
            // A null or empty stored password switches to fetchAccountInfo on the shared user with
            // PassThroughCallback. In both branches the caller's callback is passed on rather than
            // completed here.
            if (profileEntity.getPassword() != null && !"".equals(profileEntity.getPassword())) {
                controller.userApi.fetchProfile(profileEntity,
                        new PostLoginSyncCallback(controller, profileEntity, currentEntity, result, callback));
            } else {
                controller.userApi.fetchAccountInfo(currentEntity, new PassThroughCallback(controller, result, callback));
            }
            // Success stats are logged as soon as the follow-up request starts, before its reply
            // arrives.
            controller.statsReporter.logEvent("02");
            controller.tracker.trackSimpleEvent("nox_login", "success");
        } else {
            controller.loginFailed(result, callback);
        }
    }

    /**
     * Uses the same loginFailed path as an empty login list, so code 1113 re-initialises here too.
     */
    static void onLoginFailed(UserController controller, NoxResult result, ConfigCallback callback) {
        controller.loginFailed(result, callback);
    }

    /**
     * 登录成功处理
     */
    static void onLoginSucceeded(UserController controller, NoxResult result, ConfigCallback callback) {
        // The caller gets a new entity holding the uid, access token, telephone, platform
        // "android" and the app's channel number, not the shared user itself. The result keeps the
        // incoming code.
        EventTracker.getInstance().track("uagt_onloginsuccess");
        KSUserEntity currentEntity = controller.manager.getUser();
        ApiResult apiResult = new ApiResult(result.getCode());
        KSUserEntity userEntity = new KSUserEntity();
        userEntity.setUid(currentEntity.getUid());
        userEntity.setAccessToken(currentEntity.getAccessToken());
        userEntity.setTelephone(currentEntity.getTelephone());
        userEntity.setPlatform("android");
        userEntity.setChannelNum(controller.manager.getAppEntity().getChannelNum());
        controller.pointLogger.report(controller.pointLogger.createEntity(PointLogger.ActionId.LOGIN,
                KSPointLogEntity.NoxActionStatus.SUCCESS, userEntity.toString()));
        apiResult.setData(userEntity);
        // The user centre reads the signed-in user from the cache.
        ContextCache.getInstance().putObject("CACHE_KEY_CURRENT_USER", currentEntity);
        controller.complete(callback, apiResult);
    }

    /**
     * 注册失败处理
     */
    static void onRegisterFailed(UserController controller, NoxResult result, ConfigCallback callback) {
        // The register, reset-password and find-password failure helpers each pass the result's
        // code and message on unchanged; they differ only in the tracked event name.
        EventTracker.getInstance().track("uagt_onregisterfail");
        controller.complete(callback, new ApiResult(result.getCode(), result.getMessage()));
    }

    /**
     * 通过手机重置密码失败处理
     */
    static void onResetPasswordFailed(UserController controller, NoxResult result, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_ph_pswd_fail");
        controller.complete(callback, new ApiResult(result.getCode(), result.getMessage()));
    }

    /**
     * 找回密码失败处理
     */
    static void onFindPasswordFailed(UserController controller, NoxResult result, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_find_pswd_fail");
        controller.complete(callback, new ApiResult(result.getCode(), result.getMessage()));
    }

    /**
     * 绑定手机失败处理
     */
    static void onBindTelephoneFailed(UserController controller, NoxResult result, ConfigCallback callback) {
        // Unlike the other failure helpers, a bind failure also logs stats, a point log and a
        // result event, each tagged "errNum=" plus the code.
        EventTracker.getInstance().track("uagt_sub_bindtel_fail");
        controller.complete(callback, new ApiResult(result.getCode(), result.getMessage()));
        controller.statsReporter.logEventDetail("04", null, "2", "errNum=" + result.getCode());
        controller.pointLogger.report(controller.pointLogger.createEntity(PointLogger.ActionId.USER_BIND,
                KSPointLogEntity.NoxActionStatus.FAILURE, "errNum=" + result.getCode()));
        controller.tracker.trackResultEvent("nox_bind_tel", "fail", "errNum=" + result.getCode());
    }

    public final void fetchRequestToken(ConfigCallback callback) {
        userApi.fetchRequestToken(new FirstUserCallback(this, callback));
    }

    /**
     * 登录流程
     */
    public final void login(KSUserEntity userEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_login");
        // The caller's entity takes the request token, its expiry and the public key from the
        // shared user. Unlike loginWithPassword, the caller's user name, password and telephone
        // are not copied into the shared user.
        KSUserEntity prevEntity = manager.getUser();
        userEntity.setRequestToken(prevEntity.getRequestToken());
        userEntity.setRequestTokenExpires(prevEntity
                .getRequestTokenExpires());
        userEntity.setPublicKey(prevEntity.getPublicKey());
        // 清空之前的无效token
        prevEntity.setAccessToken(null);
        userEntity.setRequestToken(prevEntity.getRequestToken());
        userApi.loginWithPassword(userEntity, new LoginResultCallback(this, callback));
    }

    /**
     * 启动心跳
     */
    public final void startHeartBeat(KSUserHeartBeatEntity userEntity, final ConfigCallback callback) {
        UserHeartBeatCheckCallback check = new UserHeartBeatCheckCallback(this, callback);
        // Only one connection is kept: a heartbeat bound before (another login's) is unbound first.
        stopHeartBeat();

        // 后台心跳服务
        Intent serviceIntent = new Intent(context, UserOnlineReportService.class);
        // The heartbeat entity reaches the service as an Intent extra. The connection gets the
        // manager and a check callback that wraps the caller's callback.
        serviceIntent.putExtra("userHeartBeatEntity", userEntity);
        serviceConnection = new UserOnlineReportService.ReportConnection(manager, check);
        // stopHeartBeat unbinds through the same application context, which it has to do.
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void submitUserName(String userName, KSUserEntity autoLoginEntity, ConfigCallback callback) {
        userApi.submitUserName(userName, autoLoginEntity, new FirstUserCallback(this, callback));
    }

    /**
     * 自动登录
     */
    public final void autoLogin(ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_autologin");
        KSUserEntity userEntity = null;
        try {
            userEntity = getCachedUser();
            // A missing record, a null password or an exception while reading all end with code
            // 1122. An empty-string password is not caught here; only null is.
            if (userEntity == null || userEntity.getPassword() == null) {
                complete(callback, new ApiResult(1122));
                return;
            }
        } catch (Exception e) {
            complete(callback, new ApiResult(1122));
            return;
        }
        // Unlike login, the cached user name, password, telephone and uid are written into the
        // shared user before the request, and the access token is left as it was.
        KSUserEntity prevEntity = manager.getUser();
        userEntity.setRequestToken(prevEntity.getRequestToken());
        userEntity.setPublicKey(prevEntity.getPublicKey());
        prevEntity.setUserName(userEntity.getUserName());
        prevEntity.setPassword(userEntity.getPassword());
        prevEntity.setTelephone(userEntity.getTelephone());
        prevEntity.setUid(userEntity.getUid());
        userApi.loginWithPassword(userEntity, new LoginResultCallback(this, callback));
    }

    /**
     * 获取缓存的自动登录用户（不经过服务器验证）
     */
    public final KSUserEntity getCachedUser() {
        EventTracker.getInstance().track("uagt_galu");
        UserRecord record = userDatabase.getAutoLoginRecord();
        // A record counts only when it has an entity and its autoLogin flag equals 1;
        // getLastLoginUser reads the same record but ignores the flag.
        if (record != null && record.getUserEntity() != null && record.getAutoLogin() == 1) {
            KSUserEntity userEntity = record.getUserEntity();
            // 账号名称优先使用手机号，其次邮箱
            String userName = userEntity.getUserName();
            // Example: with telephone "" and email "a@b", the user name becomes "a@b". If both are
            // null or empty, the stored user name is kept.
            if (userEntity.getTelephone() != null && !"".equals(userEntity.getTelephone())) {
                userName = userEntity.getTelephone();
            } else if (userEntity.getEmail() != null && !"".equals(userEntity.getEmail())) {
                userName = userEntity.getEmail();
            }
            userEntity.setUserName(userName);
            EventTracker.getInstance().track("uagt_galu_rt_ok");
            return userEntity;
        }
        EventTracker.getInstance().track("uagt_galu_rt_null");
        return null;
    }

    /**
     * 获取缓存的最近一次登录用户（不经过服务器验证）
     */
    public final KSUserEntity getLastLoginUser() {
        EventTracker.getInstance().track("uagt_gllu");
        UserRecord record = userDatabase.getAutoLoginRecord();
        if (record != null && record.getUserEntity() != null) {
            KSUserEntity userEntity = record.getUserEntity();
            // 账号名称优先使用手机号，其次邮箱
            String userName = userEntity.getUserName();
            if (userEntity.getTelephone() != null && !"".equals(userEntity.getTelephone())) {
                userName = userEntity.getTelephone();
            } else if (userEntity.getEmail() != null && !"".equals(userEntity.getEmail())) {
                userName = userEntity.getEmail();
            }
            userEntity.setUserName(userName);
            EventTracker.getInstance().track("uagt_gllu_rt_ok");
            return userEntity;
        }
        EventTracker.getInstance().track("uagt_gllu_rt_null");
        return null;
    }

    /**
     * 帐号密码登录
     */
    public final void loginWithPassword(KSUserEntity userEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_login");
        KSUserEntity prevEntity = manager.getUser();
        // The shared user takes the user name, password and telephone so that later steps can read
        // them. Replies go to PasswordLoginResultCallback, not LoginResultCallback.
        prevEntity.setUserName(userEntity.getUserName());
        prevEntity.setPassword(userEntity.getPassword());
        prevEntity.setTelephone(userEntity.getTelephone());
        // 清空之前的无效token
        prevEntity.setAccessToken(null);

        userEntity.setRequestToken(prevEntity.getRequestToken());
        userEntity.setPublicKey(prevEntity.getPublicKey());
        userApi.loginWithPassword(userEntity, new PasswordLoginResultCallback(this, callback));
    }

    public final void sendBindCode(String phone, KSUserEntity mobileNumberEntity,
                                 ConfigCallback callback) {
        // mobileNumberEntity goes to both the request and SendBindCodeCallback.
        userApi.sendBindCode(phone, mobileNumberEntity, new SendBindCodeCallback(this, mobileNumberEntity, callback));
    }

    /**
     * 查看用户资料
     */
    public final void getUserProfile(ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_userprofile");
        // Only the access token and uid of the shared user are sent, in a new entity.
        KSUserEntity userEntity = new KSUserEntity();
        userEntity.setAccessToken(manager.getUser().getAccessToken());
        userEntity.setUid(manager.getUser().getUid());
        userApi.fetchProfile(userEntity, new FirstUserCallback(this, callback));
    }

    /**
     * 检查手机号
     */
    public final void checkPhoneBinding(KSUserEntity checkPhoneEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_ck_ph");
        // This writes into the caller's entity, overwriting any request token it already had.
        checkPhoneEntity.setRequestToken(manager.getUser().getRequestToken());
        userApi.checkPhoneBinding(checkPhoneEntity, new CheckPhoneBindingCallback(this, callback));
    }

    /**
     * 停止心跳
     */
    public final void stopHeartBeat() {
        // With no connection this does nothing, so startHeartBeat and logout can call it
        // unconditionally. requestStop runs before unbinding. Exceptions from either step are
        // swallowed, and the field is then left set, because it is reset only after unbindService
        // returns.
        if (serviceConnection != null) {
            try {
                UserOnlineReportService.requestStop();
                context.getApplicationContext().unbindService(serviceConnection);
                serviceConnection = null;
            } catch (Exception e) {
            }
        }
    }

    /***
     * 检查用户心跳
     */
    public final void checkUserOnline(final ConfigCallback callback) {
        KSUserEntity userBean = manager.getUser();
        KSUserCheckEntity checkEntity = new KSUserCheckEntity();
        // The check sends the shared uid and access token together with the app's id.
        checkEntity.setUid(userBean.getUid());
        checkEntity.setAccessToken(userBean.getAccessToken());
        checkEntity.setAppId(manager.getAppEntity().getAppId());
        userApi.checkUserOnline(checkEntity, new UserOnlineCallback(this, callback));
    }

    /**
     * 通过手机重置密码
     */
    public final void resetPasswordByPhone(KSUserEntity mobileNumberEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_ph_pswd");
        KSUserEntity resetPassword = new KSUserEntity();
        resetPassword.setRequestToken(manager.getUser().getRequestToken());
        // 设置手机号
        if (mobileNumberEntity == null || mobileNumberEntity.getTelephone() == null
                || "".equals(mobileNumberEntity.getTelephone())) {
            resetPassword.setTelephone(manager.getUser().getTelephone());
        } else {
            resetPassword.setTelephone(mobileNumberEntity.getTelephone());
        }
        userApi.resetPassword(resetPassword, new ResetPasswordCallback(this, callback));
    }

    /**
     * 注销帐号
     */
    public final void logout(ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_logout");
        KSUserEntity currentEntity = manager.getUser();
        // The shared user is replaced by a new entity that keeps only the request token, its
        // expiry and the public key. The caller's result carries only the old uid.
        KSUserEntity sessionUser = new KSUserEntity();
        KSUserEntity loggedOutUser = new KSUserEntity();
        loggedOutUser.setUid(currentEntity.getUid());
        sessionUser.setRequestToken(currentEntity.getRequestToken());
        sessionUser.setRequestTokenExpires(currentEntity.getRequestTokenExpires());
        sessionUser.setPublicKey(currentEntity.getPublicKey());
        manager.setUser(sessionUser);

        // 删除自动登录记录
        try {
            // A return of -1 or an exception is only logged; logout carries on and still reports
            // code 0.
            if (userDatabase.deleteAutoLoginRecord() == -1) {
                Logger.error("user_db", "delete auto nox_login fail!");
            }
        } catch (Exception e) {
            Logger.error("user_db", "delete auto nox_login fail!");
        }

        // Remove ball view
        NavigationManager.stopBallService(context);

        // Stop heart beat
        stopHeartBeat();

        // The callback is completed before the logout events are tracked and logged.
        ApiResult apiResult = new ApiResult(0);
        apiResult.setData(loggedOutUser);
        complete(callback, apiResult);

        EventTracker.getInstance().track("uagt_logout_ok");

        statsReporter.logEvent("28");
        pointLogger.report(pointLogger.createEntity(PointLogger.ActionId.LOGOUT,
                KSPointLogEntity.NoxActionStatus.SUCCESS, loggedOutUser.toString()));
        tracker.trackSimpleEvent("logout", "success");
    }

    /**
     * 提交注册
     */
    public final void submitRegister(KSUserEntity registerEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_sub_reg");
        KSUserEntity currentEntity = manager.getUser();
        // The password and telephone go into the shared entity so that a later login can reuse
        // them; an entity without a telephone takes the one the shared entity knows.
        currentEntity.setPassword(registerEntity
                .getPassword());
        // A null or empty telephone in registerEntity is filled from the shared user, and the
        // result is written back. The shared password is always overwritten, even with null.
        if (registerEntity.getTelephone() == null || "".equals(registerEntity.getTelephone())) {
            registerEntity.setTelephone(currentEntity.getTelephone());
        }
        currentEntity.setTelephone(registerEntity.getTelephone());
        registerEntity.setRequestToken(currentEntity.getRequestToken());
        userApi.submitRegister(registerEntity, new RegisterByPhoneCallback(this, callback));
    }

    /**
     * 注册游客帐号
     */
    public final void registerGuest(ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_newguest");
        // The request carries a fresh entity holding only the shared request token.
        KSUserEntity userBean = new KSUserEntity();
        userBean.setRequestToken(manager.getUser().getRequestToken());
        userApi.registerGuest(userBean, new FirstUserCallback(this, callback));
    }

    /**
     * 修改密码
     */
    public final void editPassword(KSUserEntity modifyEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_edit_pswd");
        userApi.editPassword(modifyEntity, new EditPasswordCallback(this, modifyEntity, callback));
    }

    public final void queryLoginUsers(ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_qlul");
        // The query runs on a newly started QueryLoginUsersThread, so this method returns before
        // the query finishes.
        new QueryLoginUsersThread(this, callback).start();
    }

    /**
     * 帐号密码注册
     */
    public final void registerByUsername(KSUserEntity registerEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_register_uname");
        userApi.registerByUsername(registerEntity, new RegisterUsernameCallback(this, registerEntity, callback));
    }

    /**
     * 找回密码
     */
    public final void findPassword(KSUserEntity findPasswordEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_sub_find_pswd");
        userApi.findPassword(findPasswordEntity, new FindPasswordCallback(this, findPasswordEntity, callback));
    }

    /**
     * 提交绑定手机
     */
    public final void bindTelephone(KSUserEntity bindTelephoneEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("uagt_sub_bindtel");
        KSUserEntity currentEntity = manager.getUser();
        // The caller's entity receives the shared request token, access token and uid, replacing
        // whatever it held.
        bindTelephoneEntity.setRequestToken(currentEntity.getRequestToken());
        bindTelephoneEntity
                .setAccessToken(currentEntity.getAccessToken());
        bindTelephoneEntity.setUid(currentEntity.getUid());
        userApi.bindTelephone(bindTelephoneEntity, new UserBindCallback(this, callback));
    }

    /**
     * 提交用户信息
     */
    public final void submitUserInfo(KSUserEntity userEntity, ConfigCallback callback) {
        // The entity is sent exactly as given, without the token copying that bindTelephone does.
        userApi.submitUserInfo(userEntity, new SubmitUserInfoCallback(this, callback));
    }

}
