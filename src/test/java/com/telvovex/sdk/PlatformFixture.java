package com.telvovex.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppProEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.HostConfig;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.noxpay.NoxPaySdk;
import com.telvovex.sdk.plugin.proxy.PluginContextProxy;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.services.UserOnlineReportService;
import com.telvovex.sdk.user.token.UserTaskManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import platform.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh game process as StartSdk starts it: the platform's stand-in on loopback with the app
 * and its pay switches, the host setting pointing at it, the SDK's process-wide state cleared, a
 * game Activity and the SDK created on it. start() is the game's init.
 */
public final class PlatformFixture {

    public static final String APP_ID = "1001";
    public static final String APP_KEY = "k3y-1001";
    public static final String CHANNEL = "ch7";
    public static final String PAY_SWITCHES = "{\"ZFB\":\"1\",\"WX\":\"1\",\"YL\":\"0\",\"nox_order\":[\"WX\",\"ZFB\"]}";

    public final PlatformServer server;
    public final Activity game;
    public final NoxPaySdk sdk;
    public final PluginContextProxy proxy = new PluginContextProxy();

    public PlatformFixture() throws Exception {
        this(app());
    }

    public PlatformFixture(KSAppEntity app) throws Exception {
        this(app, null, false);
    }

    /**
     * A game whose online report Android binds as on a device. Its thread's SystemClock.sleep
     * moves Robolectric's clock 10 minutes before each heartbeat, so the other games leave it out.
     */
    public static PlatformFixture reportingOnline() throws Exception {
        // Only this game lets the online report bind; its heartbeats move the clock, which other
        // tests must not see.
        return new PlatformFixture(app(), null, true);
    }

    private PlatformFixture(KSAppEntity app, PlatformServer running, boolean reportOnline) throws Exception {
        // These singletons live in static fields and survive between tests in one JVM; they are
        // cleared before the SDK is built so each fixture starts as a new process.
        clear(LogReporter.class, "instance");
        clear(SensorsTracker.class, "sInstance");
        clear(FloatWindowManager.class, "instance");
        FloatWindowService.isRunning = false;
        Field tasks = UserTaskManager.class.getDeclaredField("instances");
        tasks.setAccessible(true);
        // A new empty map instead of null, as the tasks are kept in it.
        tasks.set(null, new HashMap<>());
        UserManager.setConfigJson(null);
        ContextCache.reset();
        // restart() passes the running server, so the players it has registered are still known.
        server = running != null ? running : new PlatformServer().start();
        server.registerApp(APP_ID, APP_KEY);
        KSAppProEntity pro = new KSAppProEntity();
        pro.setProA(PAY_SWITCHES);
        server.setProConfig(APP_ID, pro);
        System.setProperty(HostConfig.SERVER_PROPERTY, server.url());
        // Makes Robolectric bind real services, so a bind reaches UserOnlineReportService.
        System.setProperty("robolectric.bindRealServices", "true");
        game = Robolectric.setupActivity(Activity.class);
        if (!reportOnline) {
            // The bind fails, so the report's thread never starts and never moves the clock.
            shadowOf(game.getApplication()).declareComponentUnbindable(new ComponentName(game, UserOnlineReportService.class));
        }
        sdk = new NoxPaySdk(game, app);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The null receiver works because the field is static.
        f.set(null, null);
    }

    /** The game's init, as StartSdk does it: initApp, then the plugins and their proxy. */
    public ApiResult<?> start() throws Exception {
        // A one-slot array, as the anonymous callback can only capture an effectively final
        // variable.
        final ApiResult<?>[] init = new ApiResult<?>[1];
        sdk.initApp(sdk.getAppEntity(), new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                init[0] = result;
            }
        });
        // The plugins are set up only after initApp has answered, as the game does it.
        await(() -> init[0] != null);
        sdk.initPlugins(proxy);
        proxy.initProxy();
        return init[0];
    }

    /** The player's login with name and password, as a plugin's login reaches the user context. */
    public ApiResult<KSUserEntity> login(String name, String password) throws Exception {
        KSUserEntity user = new KSUserEntity();
        user.setUserName(name);
        user.setPassword(password);
        final List<ApiResult<KSUserEntity>> done = new ArrayList<>();
        sdk.getUserContext().login(user, new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                done.add(result);
            }
        });
        await(() -> !done.isEmpty());
        // Only the first answer counts.
        return done.get(0);
    }

    public static KSAppEntity app() {
        KSAppEntity app = new KSAppEntity();
        app.setAppId(APP_ID);
        app.setAppKey(APP_KEY);
        app.setAppName("xiuxian");
        app.setChannelNum(CHANNEL);
        return app;
    }

    public static KSUserEntity user(String uid, String accessToken) {
        KSUserEntity user = new KSUserEntity();
        user.setUid(uid);
        user.setAccessToken(accessToken);
        return user;
    }

    /** The game started again on this device (its stored users kept), against the same platform. */
    public PlatformFixture restart() throws Exception {
        // Stops the old game's online report before the new fixture starts; stored users are kept.
        sdk.getUserContext().clearCache();
        return new PlatformFixture(app(), server, false);
    }

    /** The screen the SDK asked the game for, started. */
    public ActivityController<NoxActivity> screen() throws Exception {
        // peek leaves the request in place; get below takes it.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<NoxActivity> screen = Robolectric.buildActivity(NoxActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // Idles so the dialogs the screen posts are showing.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Waits for the screen to finish, then ends it as Android does (it hands on its result). */
    public static void finish(ActivityController<NoxActivity> screen) throws Exception {
        await(() -> screen.get().isFinishing());
        // Ending the screen this way hands its result back to the game.
        screen.pause().stop().destroy();
    }

    /** The view of the dialog that the screen shows under the class's name, null while it is not shown. */
    public static <T extends View> T view(ActivityController<NoxActivity> screen, Class<?> dialog, String id) {
        DialogFragment shown = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag(dialog.getName());
        // Null when the fragment is missing, not added, or has no dialog yet.
        return shown == null || !shown.isAdded() || shown.getDialog() == null ? null
                : (T) shown.getDialog().findViewById(ResourceUtils.getId(screen.get(), id));
    }

    /** Waits until the screen's prompt (loading, error or success) shows the text (or the string of the name). */
    public static void awaitPrompt(ActivityController<NoxActivity> screen, String text) throws Exception {
        // getStringId gives 0 when no string has that name; the text is then compared as given.
        int string = ResourceUtils.getStringId(screen.get(), text);
        String expected = string != 0 ? screen.get().getString(string) : text;
        await(() -> {
            // The prompt is looked up on every round, as a new one may replace it.
            DialogFragment prompt = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("PROMPT");
            for (String id : new String[]{"tv_error", "tv_success", "tv_loading"}) {
                TextView shown = prompt == null || prompt.getDialog() == null ? null
                        : (TextView) prompt.getDialog().findViewById(ResourceUtils.getId(screen.get(), id));
                if (shown != null && expected.equals(shown.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    public void close() {
        // The game ends: the user context stops its online report.
        sdk.getUserContext().clearCache();
        server.stop();
        // Cleared so the next fixture sets the address of its own server.
        System.clearProperty(HostConfig.SERVER_PROPERTY);
    }

    /** Runs the main looper until the condition holds (tasks answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(Duration.ofMillis(25), condition);
    }

    /** Runs the main looper with its clock moving on, in steps, until the condition holds. */
    public static void await(Duration step, Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 25 ms real sleep, about 5 s, while the looper's clock moves one
        // step per round: 5 s with the 25 ms step, 2000 minutes with a 10-minute step.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        // Checked once more so a condition that became true on the last round still passes.
        assertTrue("timed out", condition.call());
    }
}
