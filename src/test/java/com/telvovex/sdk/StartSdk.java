/*
 * Starts the SDK as a game does and saves the login screen it opens as a PNG. It registers the app
 * and its pay switches with a local PlatformServer and points the host setting at it. Then it
 * creates the game Activity and the SDK and runs initApp, initPlugins and initProxy in that order.
 * Login asks the game to start a NoxActivity, which is built from that Intent and drawn with its
 * dialog. Unlike PlatformFixture, it clears none of the SDK's process-wide state before starting.
 */
package com.telvovex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppProEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.HostConfig;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.noxpay.NoxPaySdk;
import com.telvovex.sdk.plugin.proxy.PluginContextProxy;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part (README): starts the SDK the way a game does, against the platform's stand-in,
 * and saves the screen it opens, the SDK's login screen, to target/sdk-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSdk {

    @Test
    public void start() throws Exception {
        // The platform: the stand-in on this machine knows the app and its pay switches.
        PlatformServer server = new PlatformServer().start();
        // The app's ID and key must match the KSAppEntity below for the server to accept the SDK's
        // requests.
        server.registerApp("1001", "k3y-1001");
        KSAppProEntity pro = new KSAppProEntity();
        pro.setProA("{\"ZFB\":\"1\",\"WX\":\"1\",\"nox_order\":[\"ZFB\",\"WX\"]}");
        server.setProConfig("1001", pro);
        // The SDK reads its host from this system property, so it must be set before the SDK is
        // created.
        System.setProperty(HostConfig.SERVER_PROPERTY, server.url());

        // The game: its Activity and its app.
        Activity game = Robolectric.setupActivity(Activity.class);
        KSAppEntity app = new KSAppEntity();
        app.setAppId("1001");
        app.setAppKey("k3y-1001");
        app.setAppName("xiuxian");
        app.setChannelNum("ch7");

        NoxPaySdk sdk = new NoxPaySdk(game, app);
        final ApiResult<?>[] init = new ApiResult<?>[1];
        sdk.initApp(app, new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
                init[0] = result;
            }
        });
        // initApp answers on another thread, so the main looper is run until the callback has
        // stored its result.
        PlatformFixture.await(() -> init[0] != null);
        PluginContextProxy proxy = new PluginContextProxy();
        // Plugins are set up only after init has finished, and the proxy is initialised after
        // them.
        sdk.initPlugins(proxy);
        proxy.initProxy();
        // The callback is left empty because only the screen that login starts matters here.
        sdk.loginUser(new ConfigCallback<Object>() {
            @Override
            public void finish(ApiResult<Object> result) {
            }
        });
        // Login asks the game Activity to start a screen; Robolectric records the Intent instead
        // of starting it.
        PlatformFixture.await(() -> shadowOf(game).peekNextStartedActivity() != null);

        // The screen the SDK asked for.
        Intent next = shadowOf(game).getNextStartedActivity();
        // Building NoxActivity from the recorded Intent lets it open the login dialog the SDK
        // asked for.
        NoxActivity screen = Robolectric.buildActivity(NoxActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen's window may be transparent, so a solid background is drawn first to stand
        // behind it.
        canvas.drawColor(0xFF3A6B4C);
        root.draw(canvas);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        canvas.drawColor(0x99000000);
        canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/sdk-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stopping the server frees its port, though the host property stays set.
        server.stop();
    }
}
