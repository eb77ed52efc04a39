/*
 * Robolectric tests of what follows a login. Each test builds a PlatformFixture, using
 * reportingOnline for the heartbeat test. It logs in either through the login screen with logIn or
 * directly with fixture.login. It then drives the SDK and checks both the screens the SDK opens
 * and what the server has recorded. Server switches such as expireSessions, expireRequestTokens
 * and antiIndulgence change the server's next answers, so the tests make a call afterwards
 * (profile, a heartbeat) to see the SDK react. The last test fills the static
 * ChannelUserPlugin.channelUser before start, so the plugin's own login has a user to hand on.
 */
package com.telvovex.sdk.user;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.plugin.callable.SwitchAccountCallable;
import com.telvovex.sdk.plugin.common.user.AbstractUserPlugin;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

import static com.telvovex.sdk.PlatformFixture.await;
import static com.telvovex.sdk.PlatformFixture.view;
import static com.telvovex.sdk.user.LoginScreenTest.loginScreen;
import static com.telvovex.sdk.user.LoginScreenTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session after a login: the user check and heartbeat, token renewal, logout, switch, launch notice, channel plugin. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private PlatformFixture fixture;
    /**
     * Results of the game's login callback, read through LoginScreenTest.result.
     */
    private final List<ApiResult<KSUserEntity>> login = new ArrayList<>();

    @After
    public void tearDown() {
        fixture.close();
    }

    /** The game's login through the SDK's screen with the name and password. */
    private void logIn(String name, String password) throws Exception {
        // Fails unless the result the game's callback receives has code 0.
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);
        LoginScreenTest.logIn(screen, name, password);
        assertEquals(0, result(screen, login).getCode());
    }

    private ApiResult<KSUserEntity> profile() throws Exception {
        // Loads the profile through the user context and waits for its callback; the tests use it
        // as a request that needs a valid session.
        List<ApiResult<KSUserEntity>> profile = new ArrayList<>();
        fixture.sdk.getUserContext().loadUserProfile(profile::add);
        await(() -> !profile.isEmpty());
        return profile.get(0);
    }

    @Test
    public void antiIndulgenceTextBlocksPlay() throws Exception {
        fixture = new PlatformFixture();
        // The account's anti-indulgence text makes the login open an alert that shows that text.
        fixture.server.addAccount("player01", "secret1").antiIndulgence = "今日游戏时间已用完，请注意休息";
        logIn("player01", "secret1");

        ActivityController<NoxActivity> alert = fixture.screen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("今日游戏时间已用完，请注意休息",
                ((TextView) dialog.findViewById(ResourceUtils.getId(alert.get(), "tv_ai_tips"))).getText().toString());
        // The alert cannot be cancelled away; its quit button finishes the alert screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(ResourceUtils.getId(alert.get(), "btn_ai_quit")).performClick();
        assertTrue(alert.get().isFinishing());
    }

    @Test
    public void heartbeatReportsOnlineTimeUntilLogout() throws Exception {
        // The fixture for this test, in which the account's heartbeats counter rises as heartbeats
        // arrive.
        fixture = PlatformFixture.reportingOnline();
        PlatformServer.Account account = fixture.server.addAccount("player01", "secret1");
        long start = SystemClock.uptimeMillis();
        logIn("player01", "secret1");
        await(() -> account.heartbeats > 0);
        // The first heartbeat comes no sooner than 600000 ms, ten minutes of uptime after the
        // login began.
        assertTrue(SystemClock.uptimeMillis() - start >= 600000);
        await(() -> account.heartbeats > 1);

        // after a renewal the heartbeats carry the renewed session
        fixture.server.expireSessions();
        // profile() after expireSessions makes the SDK renew its session; heartbeats still rise
        // afterwards, so they are accepted with the renewed session.
        profile();
        int renewed = account.heartbeats;
        await(() -> account.heartbeats > renewed);

        // a text the platform sets during play shows at the next heartbeat
        account.antiIndulgence = "今日游戏时间已用完，请注意休息";
        // The alert for the new text opens as a screen of its own.
        ActivityController<NoxActivity> alert = fixture.screen();
        assertEquals("今日游戏时间已用完，请注意休息", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(ResourceUtils.getId(alert.get(), "tv_ai_tips"))).getText().toString());

        List<ApiResult<KSUserEntity>> logout = new ArrayList<>();
        fixture.sdk.getUserContext().logout((ConfigCallback<KSUserEntity>) logout::add);
        // The result is read without waiting, so the logout callback must run before logout
        // returns; afterwards the access token and the current user are gone.
        assertEquals(0, logout.get(0).getCode());
        assertNull(fixture.sdk.getUser().getAccessToken());
        assertNull(fixture.sdk.getUserContext().getCurrentUser());
        // the logout ended the reports: once a heartbeat under way has landed, ten more minutes bring none
        Thread.sleep(500);
        // Half a second of real time lets a heartbeat already under way land before the count is
        // taken; then 11 minutes on the main looper and another half second must add none.
        int reported = account.heartbeats;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        Thread.sleep(500);
        assertEquals(reported, account.heartbeats);
    }

    @Test
    public void expiredTokensAreRenewedAndTheCallRetried() throws Exception {
        fixture = new PlatformFixture();
        fixture.start();
        fixture.server.addAccount("player01", "secret1");
        String accessToken = fixture.login("player01", "secret1").getData().getAccessToken();

        // After expireSessions the next call is refused, then the session is renewed and the call
        // retried, so profile still returns player01, now with a new access token.
        fixture.server.expireSessions();
        assertEquals("player01", profile().getData().getUserName());
        assertNotEquals(accessToken, fixture.sdk.getUser().getAccessToken());

        String requestToken = fixture.sdk.getUser().getRequestToken();
        // The same happens with request tokens: the retried profile leaves a new one.
        fixture.server.expireRequestTokens();
        assertEquals("player01", profile().getData().getUserName());
        assertNotEquals(requestToken, fixture.sdk.getUser().getRequestToken());
        // The fixture's login, then one login again after each refusal.
        assertEquals(3, fixture.server.received("/pay.sdkhost.example/ws/account/login").size());
    }

    @Test
    public void switchAccountLogsTheOtherUserIn() throws Exception {
        fixture = new PlatformFixture();
        fixture.start();
        fixture.server.addAccount("player01", "secret1");
        fixture.server.addAccount("player02", "secret2");
        fixture.login("player01", "secret1");

        com.telvovex.sdk.export.entity.KSUserEntity other = new com.telvovex.sdk.export.entity.KSUserEntity();
        other.setUserName("player02");
        other.setPassword("secret2");
        List<NoxEvent<com.telvovex.sdk.export.entity.KSUserEntity>> switched = new ArrayList<>();
        // Run on the test thread; the event reaches the list later, so it is awaited.
        new SwitchAccountCallable(fixture.sdk, other, switched::add).run();
        await(() -> !switched.isEmpty());
        assertEquals(0, switched.get(0).getStatus());
        // player02 is the second account, uid 10002, and becomes the SDK's user.
        assertEquals("10002", switched.get(0).getObject().getUid());
        assertEquals("10002", fixture.sdk.getUser().getUid());
    }

    @Test
    public void launchNoticeShowsBeforeTheLogin() throws Exception {
        fixture = new PlatformFixture();
        KSAppActiveLaunchEntity notice = new KSAppActiveLaunchEntity();
        notice.setTitle("开服公告");
        notice.setContent("新服今日十点开启");
        // The notice is set for APP_ID before the login screen is asked for.
        fixture.server.setNotice(PlatformFixture.APP_ID, notice);
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);

        // The notice is the fragment in fragment_root of the first screen, shown before any login
        // dialog.
        View shown = screen.get().getFragmentManager().findFragmentById(ResourceUtils.getId(screen.get(), "fragment_root")).getView();
        assertEquals("新服今日十点开启", ((TextView) shown.findViewById(ResourceUtils.getId(screen.get(), "tv_alert_msg"))).getText().toString());
        shown.findViewById(ResourceUtils.getId(screen.get(), "icon_close")).performClick();
        // Closing the notice and finishing its screen lets the SDK open the next screen, which
        // holds the login dialog.
        PlatformFixture.finish(screen);
        ActivityController<NoxActivity> next = fixture.screen();
        assertTrue(view(next, LoginDialog.class, "btn_login") != null);
    }

    @Test
    public void channelPluginLoginIsVerifiedBeforeAndAfter() throws Exception {
        fixture = new PlatformFixture();
        fixture.server.addAccount("player01", "secret1");
        // The user the plugin's login will hand on, with player01's name and password, set before
        // start.
        ChannelUserPlugin.channelUser = new com.telvovex.sdk.export.entity.KSUserEntity();
        ChannelUserPlugin.channelUser.setUserName("player01");
        ChannelUserPlugin.channelUser.setPassword("secret1");
        fixture.start();

        // Events from a login through the SDK's user plugin; the first carries status 0, uid 10001
        // and sub uuid sub10001, and the server has received exactly one token-verify request.
        List<NoxEvent<com.telvovex.sdk.export.entity.KSUserEntity>> events = new ArrayList<>();
        ((AbstractUserPlugin) fixture.sdk.getUserPlugin()).login(events::add);
        await(() -> !events.isEmpty());
        assertEquals(0, events.get(0).getStatus());
        assertEquals("10001", events.get(0).getObject().getUid());
        assertEquals("sub10001", events.get(0).getObject().getSubUuid());
        assertEquals(1, fixture.server.received("/pay.sdk-vendor.example/ws/channel/tokenVerify").size());
    }
}
