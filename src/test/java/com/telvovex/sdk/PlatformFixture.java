package com.telvovex.sdk;

import android.os.Looper;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.config.HostConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.stat.LogReporter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import platform.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh SDK process against the platform server's stand-in: the server on loopback, the host
 * setting pointing at it, the SDK's process-wide singletons cleared, and a root context for the
 * app with a signed-in user.
 */
public final class PlatformFixture {

    public static final String APP_ID = "1001";
    public static final String APP_KEY = "k3y-1001";
    public static final String CHANNEL = "ch7";

    public final PlatformServer server;
    public final AbstractContext root;

    public PlatformFixture() throws Exception {
        clear(LogReporter.class, "instance");
        clear(SensorsTracker.class, "sInstance");
        ContextCache.reset();
        server = new PlatformServer().start();
        server.registerApp(APP_ID, APP_KEY);
        System.setProperty(HostConfig.SERVER_PROPERTY, server.url());
        root = new AbstractContext(null, RuntimeEnvironment.getApplication(), app()) {
        };
        ServiceLocator.register("nox_pay_context", root);
        root.setUser(user("u42", "token-42"));
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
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

    public void close() {
        server.stop();
        System.clearProperty(HostConfig.SERVER_PROPERTY);
    }

    /** Runs the main looper until the condition holds (tasks answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }
}
