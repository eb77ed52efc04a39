/*
 * Tests how the SDK starts when a game boots it, against the PlatformServer fake. Building a
 * PlatformFixture constructs the SDK and registers its contexts in ServiceLocator. fixture.start()
 * then runs init, which fetches the pay switches and asks for a session. The fixture's proxy is
 * the plugin API, and its calls answer through NoxEvent callbacks. Each test builds its own
 * fixture because one test needs a different app, and tearDown closes it. Several checks count the
 * request bodies the server has received on a path.
 */
package com.telvovex.sdk.noxpay;

import android.widget.Button;

import com.nox.client.entity.KSAppEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.app.AppController;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSPointLogEntity;
import com.telvovex.sdk.export.entity.KSThirdAppEntity;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK's start as a game does it (StartSdk): boot, init, the plugin API, exit, pay switches. */
@RunWith(RobolectricTestRunner.class)
public class NoxPaySdkTest {

    /**
     * Path of the pay-switch request; init is expected to send it once.
     */
    private static final String PRO_PATH = "/pay.example/ws/app/pro/1001";
    /**
     * Path of the session-token request; its count shows how many times a session was asked for.
     */
    private static final String TOKEN_PATH = "/pay.sdkhost.example/ws/account/requestToken";

    private PlatformFixture fixture;

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void bootRegistersTheContextsAndReadsTheConfigFile() throws Exception {
        fixture = new PlatformFixture();
        // Booting registers each context under a fixed name, and makes the fixture's sdk the
        // global context.
        assertTrue(ServiceLocator.get("user_context") instanceof UserManager);
        assertTrue(ServiceLocator.get("payment_context") instanceof PaymentContext);
        assertEquals(fixture.sdk, ServiceLocator.getGlobalContext());
        // Without a config file the cloud-phone login flag starts false.
        assertFalse(UserManager.isCloudPhoneLogin());

        // The config file lives under the app's private "nox_config" directory. The second SDK
        // construction below reads it.
        File file = new File(fixture.game.getDir("nox_config", 0), "config.dat");
        try (FileWriter out = new FileWriter(file)) {
            // The JSON is encrypted with ConfigFileLoader's own key provider so the loader can
            // read it back.
            out.write(new ConfigFileLoader.ConfigKeyProvider().encrypt("{\"cloudPhoneLogin\":true}", "", ""));
        }
        new NoxPaySdk(fixture.game, PlatformFixture.app());
        // The flag turns true some time after construction, so the test polls for it.
        PlatformFixture.await(UserManager::isCloudPhoneLogin);
    }

    @Test
    public void initFetchesAndCachesThePaySwitchesThenRelogsOnce() throws Exception {
        fixture = new PlatformFixture();
        // start() reports code 0 on success.
        assertEquals(0, fixture.start().getCode());
        assertEquals(1, fixture.server.received(PRO_PATH).size());
        // the relogin after 1005 asks for a session, and so does the init after it
        assertEquals(2, fixture.server.received(TOKEN_PATH).size());
        assertTrue(fixture.sdk.getUser().getRequestToken() != null);
        // init caches the switches under CACHE_KEY_CONFIG. The pay map marks 27 and 21 enabled and
        // 22 disabled, and the order map puts 27 (0) before 21 (1).
        NoxConfigEntity config = ContextCache.getInstance().getObject("CACHE_KEY_CONFIG", NoxConfigEntity.class, null);
        assertEquals(Integer.valueOf(NoxConfigEntity.PAY_ENABLED), config.getPayMap().get("27"));
        assertEquals(Integer.valueOf(NoxConfigEntity.PAY_ENABLED), config.getPayMap().get("21"));
        assertEquals(Integer.valueOf(NoxConfigEntity.PAY_DISABLED), config.getPayMap().get("22"));
        assertEquals(Integer.valueOf(0), config.getPayOrderMap().get("27"));
        assertEquals(Integer.valueOf(1), config.getPayOrderMap().get("21"));
    }

    @Test
    public void anUnknownAppFailsWithTheServersError() throws Exception {
        KSAppEntity app = PlatformFixture.app();
        // The server does not know this app id.
        app.setAppId("2002");
        fixture = new PlatformFixture(app);
        ApiResult<?> result = fixture.start();
        // The server's own error code and message reach the caller unchanged.
        assertEquals(PlatformServer.ERR_UNKNOWN_APP, result.getCode());
        assertEquals("unknown app", result.getMessage());
        // A failed init leaves init_context not ready and asks for no session.
        assertFalse(((AppController) ServiceLocator.get("init_context")).isReady());
        assertTrue(fixture.server.received(TOKEN_PATH).isEmpty());
    }

    /**
     * Waits until at least one event has arrived and returns the first; any later events are
     * ignored.
     */
    private <T> NoxEvent<T> await(List<NoxEvent<T>> events) throws Exception {
        PlatformFixture.await(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void pluginsReachTheSdkThroughTheProxy() throws Exception {
        fixture = new PlatformFixture();
        fixture.start();
        List<NoxEvent<String>> init = new ArrayList<>();
        // The export package's KSAppEntity, a different type from the com.nox.client one imported
        // above.
        com.telvovex.sdk.export.entity.KSAppEntity app = new com.telvovex.sdk.export.entity.KSAppEntity();
        app.setAppId(PlatformFixture.APP_ID);
        app.setAppKey(PlatformFixture.APP_KEY);
        app.setChannelNum(PlatformFixture.CHANNEL);
        fixture.proxy.init(app, init::add);
        assertEquals(0, await(init).getStatus());

        List<NoxEvent<String>> postInit = new ArrayList<>();
        fixture.proxy.postInit(new KSThirdAppEntity(), "x", postInit::add);
        assertEquals(0, await(postInit).getStatus());

        KSUserRoleEntity role = new KSUserRoleEntity();
        role.setRoleId("r9");
        role.setRoleName("Lin");
        List<NoxEvent<String>> created = new ArrayList<>();
        fixture.proxy.createRole(role, created::add);
        assertEquals(0, await(created).getStatus());
        // The role is renamed before entryGame, and the proxy's current role then carries the new
        // name.
        role.setRoleName("Lin II");
        List<NoxEvent<String>> entered = new ArrayList<>();
        fixture.proxy.entryGame(role, entered::add);
        assertEquals(0, await(entered).getStatus());
        assertEquals("Lin II", fixture.proxy.getCurrentUserRole().getRoleName());

        List<NoxEvent<String>> logged = new ArrayList<>();
        KSPointLogEntity point = new KSPointLogEntity();
        point.setAction("level_up");
        fixture.proxy.gameLog(KSPointLogEntity.NoxLogType.GAME, point, logged::add);
        assertEquals(0, await(logged).getStatus());
        // Finds the log body that holds level_up. It must carry the roleId r9 of the role entered
        // above and the log type GAME.
        String entry = fixture.server.received("/lg.gamehost.example/log/v2_0/sdkLog").stream()
                .filter(body -> body.contains("level_up")).findFirst().get();
        assertTrue(entry, entry.contains("\"roleId\":\"r9\"") && entry.contains("\"logType\":\"GAME\""));

        // getAppInfo gives an empty app key but the real app id.
        assertEquals("", fixture.proxy.getAppInfo().getAppKey());
        assertEquals(PlatformFixture.APP_ID, fixture.proxy.getAppInfo().getAppId());
        assertEquals(fixture.game, fixture.proxy.getActivity());
    }

    /** Opens the exit screen the game asked for, presses the button and closes the screen. */
    private NoxEvent<String> exitWith(String button) throws Exception {
        List<NoxEvent<String>> exit = new ArrayList<>();
        fixture.proxy.exitGame(exit::add);
        ActivityController<NoxActivity> screen = fixture.screen();
        Button pressed = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(fixture.game, button));
        pressed.performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        return await(exit);
    }

    @Test
    public void exitScreenAnswersQuitAndBackToGame() throws Exception {
        fixture = new PlatformFixture();
        fixture.start();
        // The back-to-game button answers 1509.
        assertEquals(1509, exitWith("btn_game").getStatus());
        // A token is set so the quit that follows can be seen clearing it to null.
        fixture.sdk.getUser().setAccessToken("t1");
        assertEquals(0, exitWith("btn_quit").getStatus());
        assertEquals(null, fixture.sdk.getUser().getAccessToken());
        // the game has set no user
        fixture.sdk.setUser(null);
        // Quit still answers 0 when no user is set.
        assertEquals(0, exitWith("btn_quit").getStatus());
    }
}
