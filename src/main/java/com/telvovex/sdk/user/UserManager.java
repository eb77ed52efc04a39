/*
 * Holds the user session and fronts the SDK's user operations. Request methods such as login,
 * createGuest and loginFromCache check initialization and session tokens. They then call
 * UserController directly, or first run init or bindApp with a callback that resumes the call.
 * Results reach callers through deliver, straight through finish, or through UserHandler, which
 * turns numbered messages into results or screens. The session user lives in the base context and
 * refreshToken can replace it wholesale; configJson is static and read only by isCloudPhoneLogin.
 */
package com.telvovex.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.app.AppController;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.plugin.utils.PluginUtils;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.common.http.NoxHttpClient;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.error.message.ErrorMessages;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.user.request.ActiveLaunchRequest;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserHeartBeatEntity;
import com.nox.client.listener.OnLoginListener;
import com.nox.client.listener.OnLogoutListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * User session context: login, registration, telephone binding and profile requests
 */
public final class UserManager extends AbstractContext {
    /**
     * Set when autoLogin starts a launch request. While it is true, another autoLogin without an
     * access token gets code 1111 at once instead of starting a second launch.
     */
    boolean autoLoginPending = false;
    /**
     * Package-visible so resuming callbacks such as InitCallback can reach the controller through
     * the manager.
     */
    UserController userService;
    ConfigCallback pendingCallback;
    /**
     * Its readiness, and isSessionReady built on it, gates most request methods below.
     */
    private AppController initContext;
    /**
     * The single receiver for onResult. A later setFinishCallback replaces it, and while it is
     * null results passed to onResult are dropped.
     */
    private ConfigCallback finishCallback;
    /**
     * Static, so a value set through setConfigJson applies to every manager instance.
     */
    private static String configJson;
    /**
     * The code of the last failed initialization step, reported by the callbacks that resume a
     * call after it.
     */
    int errorCode;

    /**
     * Copies the app entity from the parent context and looks up the init context under
     * "init_context". It starts the session with a blank KSUserEntity until a login or token
     * refresh replaces it.
     */
    public UserManager(AbstractContext ctx, Context context) {
        super(ctx, context);
        this.appEntity = ctx.getAppEntity();
        this.handler = new UserHandler(this);
        this.initContext = (AppController) ServiceLocator.get("init_context");
        // The controller gets this manager, which is how callbacks reach back through
        // controller.manager, as PostLoginSyncCallback and ReLoginAfterInitCallback do.
        this.userService = new UserController(this, context, ctx.getAppEntity());
        this.setUser(new KSUserEntity());
    }

    static final class UserHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the manager from being collected.
         */
        private WeakReference<UserManager> ref;

        public UserHandler(UserManager manager) {
            this.ref = new WeakReference<>(manager);
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            UserManager manager = this.ref.get();
            // The what value picks the action. 103 delivers a user through onResult; 106, 107,
            // 111, 114 and 115 complete the carried ResultMessage; 113 runs loginFromCache; 201,
            // 206 and 207 open screens. Any other value is ignored.
            switch (what) {
                case 103:
                    ApiResult<KSUserEntity> userResult = new ApiResult<>(0);
                    KSUserEntity ksUserEntity = new KSUserEntity();
                    // Falls back to a blank user when obj is null, so the finish callback never
                    // sees null data.
                    userResult.setData(msg.obj != null ? (KSUserEntity) msg.obj : ksUserEntity);
                    manager.onResult(userResult);
                    break;
                case 106:
                    ResultMessage exitRequest = (ResultMessage) msg.obj;
                    // Completes the request with the code and data it already carried.
                    ApiResult noGuiResult = new ApiResult(exitRequest.getCode());
                    noGuiResult.setData(exitRequest.getData());
                    exitRequest.complete(noGuiResult);
                    break;
                case 107:
                    ResultMessage loginRequest107 = (ResultMessage) msg.obj;
                    // Always answers 1145, whatever the message holds.
                    loginRequest107.complete(new ApiResult(1145));
                    break;
                case 111:
                    ResultMessage verifyRequest = (ResultMessage) msg.obj;
                    // 111, 114 and 115 all complete with the failure result stored in the message
                    // itself.
                    verifyRequest.complete(verifyRequest.getFailure());
                    break;
                case 113:
                    // Here obj is the callback itself, not a ResultMessage.
                    manager.loginFromCache((ConfigCallback) msg.obj);
                    break;
                case 114:
                    ResultMessage loginRequest114 = (ResultMessage) msg.obj;
                    loginRequest114.complete(loginRequest114.getFailure());
                    break;
                case 115:
                    ResultMessage loginRequest115 = (ResultMessage) msg.obj;
                    loginRequest115.complete(loginRequest115.getFailure());
                    break;
                case 201:
                    ResultMessage loginRequest = (ResultMessage) msg.obj;
                    UserManager.showLogin(manager.context, false, loginRequest);
                    break;
                case 206:
                    ResultMessage phoneRequest = (ResultMessage) msg.obj;
                    String text = phoneRequest.getString("bindAlertText");
                    // The message's context must be an Activity, or this cast throws.
                    NavigationManager.getInstance().openBindTel((Activity) phoneRequest.getContext(),
                            text, phoneRequest.getCallback());
                    break;
                case 207:
                    ResultMessage otherRequest = (ResultMessage) msg.obj;
                    NavigationManager.getInstance().openLoginOrAutoLogin(manager.context,
                            otherRequest.getCallback(), false);
                    break;
            }
        }
    }

    /**
     * Only the request's callback is read; the context goes straight to
     * NavigationManager.openLogin.
     */
    public static void showLogin(Context activity, boolean isSDK, ResultMessage<KSUserEntity> request) {
        ConfigCallback config = request.getCallback();
        NavigationManager.getInstance().openLogin(activity, config);
    }

    // Delivers code 1142 with its message and the current user's telephone and uid
    final void deliverTelephoneResult(ConfigCallback callback) {
        ApiResult result = new ApiResult(1142);
        result.setMessage(ErrorMessages.getMessage(1142));
        // A fresh entity carries just the telephone and uid, so no token travels with this result.
        KSUserEntity ksUserEntity = new KSUserEntity();
        ksUserEntity.setTelephone(this.getUser().getTelephone());
        ksUserEntity.setUid(this.getUser().getUid());
        result.setData(ksUserEntity);
        this.deliver(callback, result);
    }

    /**
     * Static form so other classes in the package can set errorCode on a given manager.
     */
    static void setErrorCode(UserManager manager, int code) {
        manager.errorCode = code;
    }

    /**
     * 0 while the session holds an access token; otherwise 1116, the login was not completed.
     */
    final int getLoginStatusCode() {
        return this.hasAccessToken() ? 0 : 1116;
    }

    /**
     * Replaces the shared config for all instances. Null or empty makes isCloudPhoneLogin return
     * false.
     */
    public static void setConfigJson(String json) {
        configJson = json;
    }

    public static boolean isCloudPhoneLogin() {
        // Parses the config on every call. Null, an empty string, malformed JSON or a missing key
        // all yield false, because the exception is swallowed and the method falls through.
        try {
            if (configJson != null && !"".equals(configJson)) {
                JSONObject jsonObject = new JSONObject(configJson);
                return jsonObject.optBoolean("cloudPhoneLogin", false);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final boolean hasTelephone() {
        // False for a null user and for a null or empty telephone.
        return this.getUser() != null && this.getUser().getTelephone() != null &&
                !"".equals(this.getUser().getTelephone());
    }

    // Copy of the current user holding only its uid, access token, user name and channel
    final KSUserEntity copyCurrentUser() {
        // startAutoLogin and loginFromCache hand out this copy rather than the live session
        // object.
        KSUserEntity ksUserEntity = new KSUserEntity();
        ksUserEntity.setUid(this.getUser().getUid());
        ksUserEntity.setAccessToken(this.getUser().getAccessToken());
        ksUserEntity.setUserName(this.getUser().getUserName());
        ksUserEntity.setChannelNum(this.getUser().getChannelNum());
        return ksUserEntity;
    }

    /**
     * Unified callback - delivers result to the registered finish callback
     */
    public final void onResult(ApiResult<KSUserEntity> result) {
        if (this.finishCallback != null) {
            this.finishCallback.finish(result);
        }
    }

    /**
     * Set pending callback
     */
    public final void setPendingCallback(ConfigCallback callback) {
        this.pendingCallback = callback;
    }

    /**
     * Whether initialization is done and the current user has a request token
     */
    public final boolean isSessionReady() {
        // The access token plays no part here: a logged-out user with a request token still counts
        // as ready.
        return this.initContext.isReady() && this.getUser() != null &&
                this.getUser().getRequestToken() != null;
    }

    /**
     * Make sure the app is initialized, then continue with the callback
     */
    public final void init(ConfigCallback callback) {
        // Resumes through InitCallback, which asks userService for a request token when
        // checkAppReady reports 1005.
        this.initContext.checkAppReady(new InitCallback(this, callback));
    }

    // ------------------------------------------------------------------
    // Public API methods
    // ------------------------------------------------------------------

    public final void login(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_login");
        if (this.isSessionReady()) {
            // Sent to UserController.loginWithPassword, while the public loginWithPassword below
            // goes to UserController.login; the two map crosswise.
            this.userService.loginWithPassword(user, callback);
        } else {
            this.init(new LoginCheckWithUserCallback(this, user, callback));
        }
    }

    public final void loginWithPassword(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_login");
        if (this.isSessionReady()) {
            this.userService.login(user, callback);
        } else {
            this.init(new LoginCheckRetryCallback(this, user, callback));
        }
    }

    /**
     * Check and bind telephone
     */
    public final void bindTelephone(String phone, KSUserEntity user, ConfigCallback callback) {
        // Without an access token the user is logged in first, and BindTelephoneLoginCallback
        // carries the phone on to the next step.
        if (this.hasAccessToken()) {
            this.userService.sendBindCode(phone, user, callback);
        } else {
            this.loginWithPassword(user, new BindTelephoneLoginCallback(this, phone, user, callback));
        }
    }

    public final boolean hasAccessToken() {
        return this.getUser() != null && this.getUser().getAccessToken() != null;
    }

    /**
     * Submit telephone binding
     */
    public final void submitBindTelephone(String telephone, KSUserEntity user, ConfigCallback callback) {
        // Overwrites the telephone on the caller's own entity before sending it.
        user.setTelephone(telephone);
        this.userService.bindTelephone(user, callback);
    }

    /**
     * Fetch current user from server
     */
    public final void fetchUser(ConfigCallback callback) {
        if (this.hasAccessToken()) {
            this.userService.checkUserOnline(callback);
        } else {
            // Answers code 1 with "fail" at once, with no request to the server.
            this.deliver(callback, new ApiResult(1, "fail"));
        }
    }

    /**
     * Submit checkPhoneBinding request
     */
    public final void createCheckPhoneBinding(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_check_phone");
        if (this.isSessionReady()) {
            this.userService.checkPhoneBinding(user, callback);
        } else {
            this.init(new CheckPhoneBindingInitCallback(this, user, callback));
        }
    }

    public final void autoLogin(ConfigCallback callback) {
        if (isCloudPhoneLogin()) {
            Logger.info("cloudphoneConfig", "go to cloudphone nox_login.");
            EventTracker.getInstance().track("ctx_start_auto_login");
            // isSessionReady already includes initContext.isReady, so this is the negation of the
            // readiness check in the other branch. Both branches report 1003 with a blank user.
            if (!this.initContext.isReady() || !this.isSessionReady()) {
                EventTracker.getInstance().trackError("exit_not_init");
                ApiResult result = new ApiResult(1003);
                result.setData(new KSUserEntity());
                this.deliver(callback, result);
                return;
            }
            if (this.hasAccessToken()) {
                // With a token the profile is loaded, and CloudPhoneAutoLoginCallback handles what
                // comes back.
                this.loadUserProfile(new CloudPhoneAutoLoginCallback(this, callback));
            } else {
                // Without a token a guest account is created, and RetryAutoLoginCallback continues
                // from there.
                this.createGuest(new RetryAutoLoginCallback(this, callback));
            }
        } else {
            EventTracker.getInstance().track("ctx_start_auto_login");
            if (this.initContext.isReady() && this.isSessionReady()) {
                if (this.hasAccessToken()) {
                    this.loadUserProfile(new AutoLoginExitCallback(this, callback));
                } else {
                    if (this.autoLoginPending) {
                        // Sent through callback.finish directly rather than deliver.
                        callback.finish(new ApiResult<KSUserEntity>(1111));
                        return;
                    }
                    // Set before the request starts, so a call arriving while it runs sees the
                    // flag.
                    this.autoLoginPending = true;
                    LaunchCallback launchCallback = new LaunchCallback(this, callback);
                    // The launch runs on NoxTask's pool with one TaskParams whose data is null.
                    // Its result reaches LaunchResultCallback, which wraps a LaunchCallback
                    // holding the caller's callback.
                    ActiveLaunchRequest launchTask = ActiveLaunchRequest.createLaunch(this);
                    launchTask.registerCallback(new LaunchResultCallback(this, launchCallback));
                    TaskParams typedParams = new TaskParams();
                    typedParams.setData(null);
                    launchTask.executeOnExecutor(NoxTask.getThreadPool(), new TaskParams[]{typedParams});
                }
            } else {
                EventTracker.getInstance().trackError("exit_not_init");
                ApiResult result = new ApiResult(1003);
                result.setData(new KSUserEntity());
                this.deliver(callback, result);
            }
        }
    }

    /**
     * Start login, reusing the current session when it has an access token
     */
    public final void startAutoLogin(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_start_auto_login");
        if (this.initContext.isReady() && this.isSessionReady()) {
            if (this.hasAccessToken()) {
                ApiResult startResult = new ApiResult(0);
                // A session with an access token returns a copy of it with code 0 at once, without
                // a network call.
                startResult.setData(this.copyCurrentUser());
                this.deliver(callback, startResult);
            } else {
                Logger.info("Context", "in startLoginWithAutoLogin");
                // Since hasAccessToken was false and the session is ready, loginFromCache goes
                // straight to userService.autoLogin with this wrapped callback.
                this.loginFromCache(new AutoLoginCallback(this, callback));
            }
        } else {
            ApiResult result = new ApiResult(1003);
            result.setData(new KSUserEntity());
            this.deliver(callback, result);
        }
    }

    public final void bindPhone(String phone, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_bind_tel");
        // The profile is loaded first, which logs the user in when there is no token.
        // BindPhoneCallback then carries the phone onward.
        this.loadUserProfile(new BindPhoneCallback(this, callback, phone));
    }

    /**
     * Request a phone verification code; the callback is told whether it was sent
     */
    public final void resetPasswordByPhone(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_phone_verify_code");
        if (this.isSessionReady()) {
            this.userService.resetPasswordByPhone(user, callback);
        } else {
            this.init(new PhoneCodeInitCallback(this, user, callback));
        }
    }

    /**
     * Login from local cache
     */
    public final void loginFromCache(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_auto_login");
        // Checks in order: a token returns the cached copy, a ready session logs in through the
        // controller, and otherwise init runs first with LoginCheckCallback.
        if (this.hasAccessToken()) {
            ApiResult res = new ApiResult();
            res.setCode(0);
            res.setData(this.copyCurrentUser());
            this.deliver(callback, res);
        } else {
            if (this.isSessionReady()) {
                this.userService.autoLogin(callback);
            } else {
                this.init(new LoginCheckCallback(this, callback));
            }
        }
    }

    /**
     * Fetch all logged-in users
     */
    public final void queryUsers(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_query_users");
        // Gated only on initialization; no request token is needed. When not ready, bindApp runs
        // first with the app entity.
        if (this.initContext.isReady()) {
            this.userService.queryLoginUsers(callback);
        } else {
            this.initContext.bindApp(this.appEntity,
                    new AppInfoCallback(this, callback));
        }
    }

    /**
     * Submit user info on a background thread
     */
    public final void submitUserInfo(KSUserEntity user, ConfigCallback callback) {
        new SubmitUserInfoThread(this.userService, user, null).start();
    }

    /**
     * Logout - sends logout to server and clears local context
     */
    public final void logout(ConfigCallback callback) {
        if (this.hasAccessToken()) {
            this.userService.logout(callback);
        } else {
            this.deliver(callback, new ApiResult(0));
        }
        // Runs as soon as the logout call returns, on both branches.
        ContextCache.reset();
    }

    public final void setFinishCallback(ConfigCallback callback) {
        this.finishCallback = callback;
    }

    /**
     * Check the access token online; when it fails keep only the request token fields
     */
    public final boolean refreshToken() {
        // The token counts as valid only if the reply parses as JSON with no message_id field. A
        // network error, an unparsable reply, a message_id, or no token at all falls through to
        // the reset below.
        if (this.hasAccessToken()) {
            try {
                String response = NoxHttpClient.get("GET:https://pay.sdkhost.example/ws/account/userInfo",
                        "access_token=" + this.getUser().getAccessToken() +
                                "&uid=" + this.getUser().getUid());
                JSONObject jsonResult = new JSONObject(response);
                String messageId = jsonResult.optString("message_id", null);
                if (messageId == null) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        KSUserEntity user = this.getUser();
        // The new user keeps only the request token, its expiry and the public key. Uid and access
        // token are dropped, so hasAccessToken becomes false while isSessionReady can stay true.
        KSUserEntity ksUserEntity = new KSUserEntity();
        ksUserEntity.setRequestToken(user.getRequestToken());
        ksUserEntity.setRequestTokenExpires(user.getRequestTokenExpires());
        ksUserEntity.setPublicKey(user.getPublicKey());
        this.setUser(ksUserEntity);
        return false;
    }

    /**
     * Wrap the callback
     */
    public final ConfigCallback wrapCallback(ConfigCallback callback) {
        // Callers must use the returned wrapper; the given callback itself is not changed.
        return new VoucherCheckCallback(this, callback);
    }

    /**
     * Load user profile from cache or server
     */
    public final void loadUserProfile(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_user_proifile");
        // Without a token, startAutoLogin runs first, and AutoLoginFallbackCallback decides what
        // reaches the caller.
        if (this.hasAccessToken()) {
            this.userService.getUserProfile(callback);
        } else {
            this.startAutoLogin(new AutoLoginFallbackCallback(this, callback));
        }
    }

    /**
     * Submit user name and password
     */
    public final void registerByUsername(KSUserEntity ksUserEntity, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_sub_uname_pswd");
        this.userService.registerByUsername(ksUserEntity, callback);
    }

    /**
     * Fetch current user from local database
     */
    public final KSUserEntity getCurrentUser() {
        // Null until initialization is ready, so callers must handle null.
        return this.initContext.isReady() ? this.userService.getCachedUser() : null;
    }

    /**
     * Remove a saved user from this device
     */
    public final void deleteUser(KSUserEntity user) {
        // The user must be non-null; the delete is keyed on its uid alone.
        this.userService.userDatabase.delete(user.getUid());
    }

    /**
     * Get last logged-in user
     */
    public final KSUserEntity getCachedUser() {
        return this.initContext.isReady() ? this.userService.getLastLoginUser() : null;
    }

    public final void clearCache() {
        // Only stops the heartbeat; the session user and tokens stay as they are.
        this.userService.stopHeartBeat();
    }

    /**
     * Submit registration request
     */
    public final void submitRegister(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_submit_register");
        // Gated on initialization only. When not ready, bindApp runs first and
        // RegisterBindAppCallback resumes the registration.
        if (this.initContext.isReady()) {
            this.userService.submitRegister(user, callback);
        } else {
            this.initContext.bindApp(appEntity, new RegisterBindAppCallback(this, user, callback));
        }
    }

    /**
     * Create guest account
     */
    public final void createGuest(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_create_guest");
        if (this.isSessionReady()) {
            this.userService.registerGuest(callback);
        } else {
            this.init(new CreateGuestInitCallback(this, callback));
        }
    }

    /**
     * Bind telephone
     */
    public final void bindTelephone(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_submit_bind_tel");
        this.userService.bindTelephone(user, callback);
    }

    public final void startHeartBeat(KSUserHeartBeatEntity beatEntity, ConfigCallback callback) {
        this.userService.startHeartBeat(beatEntity,
                new HeartBeatCallback(this, callback));
    }

    /**
     * Submit find password request
     */
    public final void findPassword(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_sub_find_pswd");
        // Built once and used on both paths, so every result passes through
        // FindPasswordResultCallback.
        FindPasswordResultCallback findPwdCallback = new FindPasswordResultCallback(this, callback);
        if (this.initContext.isReady()) {
            this.userService.findPassword(user, findPwdCallback);
        } else {
            this.initContext.bindApp(appEntity,
                    new FindPasswordBindAppCallback(this, user, findPwdCallback));
        }
    }

    /**
     * Edit password
     */
    public final void editPassword(KSUserEntity user, ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_sub_change_pswd");
        // No readiness check; the request goes straight to the controller.
        this.userService.editPassword(user, callback);
    }

    /**
     * The plugins' login: login, its result handed over as a NoxEvent.
     */
    public final void login(KSUserEntity user, final OnLoginListener listener) {
        login(user, new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                // Converted with KSUserEntity as the exported data type.
                listener.finish(PluginUtils.copyNoxEventToExport(result, KSUserEntity.class));
            }
        });
    }

    public final void logout(final OnLogoutListener listener) {
        logout(new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                // Logout results are exported with String as the data type.
                listener.finish(PluginUtils.copyNoxEventToExport(result, String.class));
            }
        });
    }

    /**
     * Posts the user as JSON to the verifying server at the url (a plugin's pre-verification or
     * token verification), off the main thread; its JSON reply is the verified user. The callback
     * gets code 0 with that user on the main thread, or code 1 when the request or the reply fails.
     */
    public final void preVerify(final String url, final KSUserEntity user, final ConfigCallback callback) {
        NoxTask.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ApiResult<KSUserEntity> result;
                try {
                    // The "POST:" prefix selects the method, as "GET:" does in refreshToken. The
                    // user goes out as JSON and the reply is parsed back into a KSUserEntity.
                    String reply = NoxHttpClient.request("POST:" + url, ResourceUtils.toJson(user), null);
                    result = new ApiResult<KSUserEntity>(0);
                    result.setData(ResourceUtils.fromJson(reply, KSUserEntity.class));
                } catch (Exception e) {
                    Logger.error("preVerify", url + ": " + e);
                    // Any exception, including a failed parse of the reply, becomes code 1 with
                    // the exception text as the message.
                    result = new ApiResult<KSUserEntity>(1, e.toString());
                }
                // Copied into a final variable so the inner Runnable can capture it.
                final ApiResult<KSUserEntity> verifyResult = result;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.finish(verifyResult);
                    }
                });
            }
        });
    }

    public final void preVerify(String url, KSUserEntity user, final OnLoginListener listener) {
        preVerify(url, user, new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                // Same export as the listener login, so plugin callers see one format for both.
                listener.finish(PluginUtils.copyNoxEventToExport(result, KSUserEntity.class));
            }
        });
    }

    /**
     * Get app entity
     */
    @Override
    public final KSAppEntity getAppEntity() {
        return appEntity;
    }
}
