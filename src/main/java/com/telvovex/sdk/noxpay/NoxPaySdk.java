/*
 * Central SDK context that builds and wires every sub-context when constructed. The constructor
 * creates each context with this object and the Android context and registers it in ServiceLocator
 * under a fixed key such as "user_context". It then registers itself as "nox_pay_context" and
 * starts loading the stored config. Public entry points delegate to those contexts, to PointLogger
 * or to the tracker. Several callback methods have an overload that adapts a plugin listener into
 * a ConfigCallback. The plugin getters return null until initPlugins or a setter has run.
 */
package com.telvovex.sdk.noxpay;

import android.content.Context;

import com.telvovex.sdk.app.AppController;
import com.telvovex.sdk.bundle.BundleContext;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.download.DownloadContext;
import com.telvovex.sdk.common.support.ContextSupport;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.ConfigContext;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.loader.LoaderContext;
import com.telvovex.sdk.payment.AdvertisementContext;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.plugin.common.init.IInitPlugin;
import com.telvovex.sdk.plugin.common.life.ILifePlugin;
import com.telvovex.sdk.plugin.common.log.IGameLogPlugin;
import com.telvovex.sdk.plugin.common.payment.IPaymentPlugin;
import com.telvovex.sdk.plugin.common.user.IUserPlugin;
import com.telvovex.sdk.plugin.def.DefaultGameLogPlugin;
import com.telvovex.sdk.plugin.def.DefaultInitPlugin;
import com.telvovex.sdk.plugin.def.DefaultLifePlugin;
import com.telvovex.sdk.plugin.def.DefaultPaymentPlugin;
import com.telvovex.sdk.plugin.def.DefaultUserPlugin;
import com.telvovex.sdk.plugin.proxy.IPluginContextProxy;
import com.telvovex.sdk.plugin.third.PluginInjector;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ShareController;
import com.telvovex.sdk.stat.PointLogger;
import com.telvovex.sdk.upgrade.UpgradeContext;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserRoleEntity;
import com.nox.client.listener.OnCreateRoleListener;
import com.nox.client.listener.OnEntryListener;
import com.nox.client.listener.OnExitListener;
import com.nox.client.listener.OnLogEndListener;
import com.telvovex.sdk.plugin.utils.PluginUtils;

public final class NoxPaySdk extends AbstractContext {
    LoaderContext loaderContext;
    UpgradeContext upgradeContext;
    private AppController appController;
    /**
     * Package-private; ConfigRetryCallback reads it directly to start a cached login.
     */
    UserManager userContext;
    private ConfigContext configContext;
    private DownloadContext downloadContext;
    private AdvertisementContext advertisementContext;
    private BundleContext bundleContext;
    private WealthContext wealthContext;
    private PaymentContext paymentContext;
    private IInitPlugin initPlugin;
    private ILifePlugin lifePlugin;
    private IGameLogPlugin gameLogPlugin;
    private IPaymentPlugin paymentPlugin;
    private IUserPlugin userPlugin;
    private ShareController shareController;
    private ContextSupport contextSupport;

    public NoxPaySdk(Context context, KSAppEntity appEntity) {
        super(null, context, appEntity);
        this.contextSupport = new ContextSupport(context);

        this.appController = new AppController(this, getContext());
        // These keys are the names used for lookups elsewhere; for example, clearUserSession
        // fetches "user_context", so renaming a key breaks that lookup.
        ServiceLocator.register("init_context", this.appController);

        this.userContext = new UserManager(this, getContext());
        ServiceLocator.register("user_context", this.userContext);

        this.configContext = new ConfigContext(this, getContext());
        ServiceLocator.register("config_context", this.configContext);

        this.downloadContext = new DownloadContext(this, getContext());
        ServiceLocator.register("download_context", this.downloadContext);

        this.wealthContext = new WealthContext(this, getContext());
        ServiceLocator.register("wealth_context", this.wealthContext);

        this.paymentContext = new PaymentContext(this, getContext());
        ServiceLocator.register("payment_context", this.paymentContext);

        this.shareController = new ShareController(this, getContext());
        ServiceLocator.register("share_context", this.shareController);

        this.loaderContext = new LoaderContext(this, getContext());
        ServiceLocator.register("loader_context", this.loaderContext);

        this.advertisementContext = new AdvertisementContext(this, getContext());
        ServiceLocator.register("advertisement_context", this.advertisementContext);

        this.bundleContext = new BundleContext(this, getContext());
        ServiceLocator.register("bundle_context", this.bundleContext);

        this.upgradeContext = new UpgradeContext(this, getContext());
        ServiceLocator.register("upgrade_context", this.upgradeContext);

        // Registers this object too, so logoutAllUsers also resets this context's own user tokens.
        ServiceLocator.register("nox_pay_context", this);

        // Comes after every registration, so all contexts are in ServiceLocator when
        // ConfigLoadCallback runs. If config.dat is missing, the callback runs with code 1 before
        // the constructor returns; otherwise it runs later on a background thread.
        new ConfigFileLoader(this.appContext).loadConfig(new ConfigLoadCallback(this));
    }

    /**
     * Static so ExitGameCallback can call it without an instance. It finds the UserManager through
     * ServiceLocator and does nothing if none is registered.
     */
    static void clearUserSession() {
        UserManager userContext = (UserManager) ServiceLocator.get("user_context");
        if (userContext != null) {
            userContext.clearCache();
        }
    }

    public final void initApp(KSAppEntity application, ConfigCallback configCallback) {
        // Binding results go through ConfigRetryCallback, which handles code 1005 with a cached
        // relogin instead of reporting it.
        this.appController.bindApp(application, new ConfigRetryCallback(this, configCallback));
    }

    public final ILifePlugin getLifePlugin() {
        return this.lifePlugin;
    }

    public final IGameLogPlugin getGameLogPlugin() {
        return this.gameLogPlugin;
    }

    public final IPaymentPlugin getPaymentPlugin() {
        return this.paymentPlugin;
    }

    public final IUserPlugin getUserPlugin() {
        return this.userPlugin;
    }

    /**
     * The defaults are assigned first, then PluginInjector.doInjector runs with this SDK. The
     * proxy is set on whatever instance each field holds after the injector returns, so a plugin
     * installed through a setter during injection also receives it.
     */
    public final void initPlugins(IPluginContextProxy pluginContextProxy) {
        this.initPlugin = new DefaultInitPlugin();
        this.userPlugin = new DefaultUserPlugin();
        this.lifePlugin = new DefaultLifePlugin();
        this.paymentPlugin = new DefaultPaymentPlugin();
        this.gameLogPlugin = new DefaultGameLogPlugin();
        PluginInjector.doInjector(this);

        this.initPlugin.setContextProxy(pluginContextProxy);
        this.userPlugin.setContextProxy(pluginContextProxy);
        this.lifePlugin.setContextProxy(pluginContextProxy);
        this.paymentPlugin.setContextProxy(pluginContextProxy);
        this.gameLogPlugin.setContextProxy(pluginContextProxy);
    }

    public final IInitPlugin getInitPlugin() {
        return this.initPlugin;
    }

    public final void setInitPlugin(IInitPlugin iInitPlugin) {
        this.initPlugin = iInitPlugin;
    }

    public final void setLifePlugin(ILifePlugin iLifePlugin) {
        this.lifePlugin = iLifePlugin;
    }

    public final void setGameLogPlugin(IGameLogPlugin iGameLogPlugin) {
        this.gameLogPlugin = iGameLogPlugin;
    }

    public final void setPaymentPlugin(IPaymentPlugin iPaymentPlugin) {
        this.paymentPlugin = iPaymentPlugin;
    }

    public final void setUserPlugin(IUserPlugin iUserPlugin) {
        this.userPlugin = iUserPlugin;
    }

    public final void loginUser(ConfigCallback configCallback) {
        this.userContext.autoLogin(configCallback);
    }

    public final void trackPointLog(KSPointLogEntity pointLogEntity, ConfigCallback callback) {
        // The caller-built entity and the callback go to PointLogger unchanged; no entity is
        // created here.
        PointLogger.getInstance(this).reportWithConfigCallback(pointLogEntity, callback);
    }

    /**
     * Packs the arguments into one ###-separated key=value string; for example, uid 42 and roleId
     * "7" start it as "uid=42###roleId=7###roleName=...", and otherInfo goes under the key
     * otherInfors. It is logged with code "50" and also tracked. currentUser must be set, because
     * its uid is read first.
     */
    public final void submitGameInfo(String roleId, String roleName, String roleGrade, String serverId, String serverName, String roleGender, String otherInfo) {
        String gameInfo = "uid=" + this.currentUser.getUid() + "###roleId=" + roleId + "###roleName=" + roleName + "###roleGrade=" + roleGrade
                + "###serverId=" + serverId + "###serverName=" + serverName + "###roleGender=" + roleGender + "###otherInfors=" + otherInfo;
        this.gameLogger.logEventWithMessage("50", gameInfo);
        // trackResultEvent adds the prefix again, so the event is sent as "sdk_sdk_gameinfor" with
        // result_type "success" and the packed string as result_message.
        this.tracker.trackResultEvent("sdk_gameinfor", "success", gameInfo);
    }

    public final void showUserCenter(ConfigCallback configCallback) {
        // Opens the exit flow. ExitGameCallback clears the session on code 0 before the caller
        // receives the result.
        NavigationManager.getInstance().openExit(getContext(), new ExitGameCallback(this, configCallback));
    }

    /**
     * Stores the role, logs a CREATE_ROLE success point and then reports code 0 synchronously; no
     * path here reports a failure.
     */
    public final void onCreateRole(KSUserRoleEntity roleEntity, ConfigCallback callback) {
        setUserRole(roleEntity);
        pointLogger.report(pointLogger.createEntity(PointLogger.ActionId.CREATE_ROLE, KSPointLogEntity.NoxActionStatus.SUCCESS, ""));
        callback.finish(new ApiResult<>(0));
    }

    /**
     * Same sequence as onCreateRole, but logging an ENTRY_GAME point.
     */
    public final void onEnterGame(KSUserRoleEntity roleEntity, ConfigCallback callback) {
        setUserRole(roleEntity);
        pointLogger.report(pointLogger.createEntity(PointLogger.ActionId.ENTRY_GAME, KSPointLogEntity.NoxActionStatus.SUCCESS, ""));
        callback.finish(new ApiResult<>(0));
    }

    /**
     * The plugins' role creation: onCreateRole, its result handed over as a NoxEvent.
     */
    public final void onCreateRole(KSUserRoleEntity roleEntity, final OnCreateRoleListener listener) {
        onCreateRole(roleEntity, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, String.class));
            }
        });
    }

    /**
     * Like the other listener overloads, this wraps a ConfigCallback and converts its result with
     * PluginUtils.copyNoxEventToExport using String.class before the plugin listener sees it.
     */
    public final void onEnterGame(KSUserRoleEntity roleEntity, final OnEntryListener listener) {
        onEnterGame(roleEntity, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, String.class));
            }
        });
    }

    public final void trackPointLog(KSPointLogEntity pointLogEntity, final OnLogEndListener listener) {
        // Routes through the ConfigCallback overload, so PointLogger decides when the listener
        // fires.
        trackPointLog(pointLogEntity, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, String.class));
            }
        });
    }

    public final void showUserCenter(final OnExitListener listener) {
        // Goes through the same ExitGameCallback path, so session clearing on code 0 happens
        // before the listener is called.
        showUserCenter(new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                listener.finish(PluginUtils.copyNoxEventToExport(result, String.class));
            }
        });
    }

    public final UserManager getUserContext() {
        return this.userContext;
    }

    /**
     * Walks every context registered in ServiceLocator, this SDK included. For each one that has a
     * user, it clears both tokens and writes the user back with setUser; contexts without a user
     * are skipped. The shared UserManager cache is cleared once at the end.
     */
    public final void logoutAllUsers() {
        for (AbstractContext context : ServiceLocator.getAll().values()) {
            KSUserEntity gameUser = context.getUser();
            if (gameUser != null) {
                gameUser.setAccessToken(null);
                gameUser.setRequestToken(null);
                context.setUser(gameUser);
            }
        }
        clearUserSession();
    }
}
