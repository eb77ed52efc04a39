package com.telvovex.sdk.ui.ball;

import android.app.Service;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nox.client.entity.KSAppMsgUcEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.ball.views.BallDockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float ball: a wallet call on a session that has lost its access token logs the saved
 * account in again, and the SDK asks for the overlay permission and starts the ball's service.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private PlatformFixture fixture;
    private WealthContext wallet;

    @Before
    public void setUp() throws Exception {
        fixture = loggedIn();
        // An unread message for the app, so a later sync of the counts turns the ball's dot on.
        fixture.server.centre.addMessage(PlatformFixture.APP_ID, "10001", 1, "开服公告");
        // The wallet the SDK registered, so the tests sync the same cache the ball reads.
        wallet = (WealthContext) ServiceLocator.get("wealth_context");
    }

    /** The example's start with lin01 logged in. */
    public static PlatformFixture loggedIn() throws Exception {
        PlatformFixture fixture = new PlatformFixture();
        fixture.start();
        fixture.server.addAccount("lin01", "pass01");
        fixture.login("lin01", "pass01");
        return fixture;
    }

    /**
     * The ball as the overlay permission shows it: a wallet call on a session that has lost its
     * access token logs the saved account in again and starts the ball's service.
     */
    public static Service showBall(PlatformFixture fixture) throws Exception {
        // The permission must be granted before the call, or the SDK shows the toast and opens the
        // settings, as the denied test shows.
        ShadowSettings.setCanDrawOverlays(true);
        // With the access token gone, the wallet call has to log the saved account in again. That
        // path is what starts the ball's service.
        fixture.sdk.getUser().setAccessToken(null);
        ((WealthContext) ServiceLocator.get("wealth_context")).syncAppMsgUcList(null);
        // Both the service start and the cached counts are awaited, so the ball is built with its
        // dots already known.
        PlatformFixture.await(() -> shadowOf(fixture.game).peekNextStartedService() != null && dotsCached());
        // Robolectric only records a started service, so it is created and started here from the
        // game's intent.
        return Robolectric.buildService(FloatWindowService.class, shadowOf(fixture.game).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** The wallet syncs the unread counts, until the condition holds. */
    private void syncDots(Callable<Boolean> condition) throws Exception {
        wallet.syncAppMsgUcList(null);
        PlatformFixture.await(condition);
    }

    private static boolean dotsCached() {
        // Null until a sync has stored the counts under CACHE_KEY_DOT.
        return ContextCache.getInstance().getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, null) != null;
    }

    /** The window added last. */
    public static View topWindow(Service service) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Service.WINDOW_SERVICE))).getViews();
        // Throws if the service has added no window.
        return windows.get(windows.size() - 1);
    }

    @Test
    public void grantedShowsTheBallItsDotAndDocksItAtTheEdge() throws Exception {
        Service service = showBall(fixture);
        FloatWindowManager ball = FloatWindowManager.getInstance();
        assertEquals(1, ball.getCurrentStatus());
        View ballView = topWindow(service);
        View dot = ballView.findViewById(ResourceUtils.getId(service, "iv_dot_r"));
        // Hidden when shown; the sync below makes it visible for the message added in setUp.
        assertEquals(View.GONE, dot.getVisibility());
        syncDots(() -> dot.getVisibility() == View.VISIBLE);

        View logo = ballView.findViewById(ResourceUtils.getId(service, "rl_logo"));
        long t = SystemClock.uptimeMillis();
        // One timestamp for all three events: a drag from x 40 to x 250 with no delay, ending
        // right of where it began.
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 200, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 250, 300, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 300, 0));
        // the ball snaps to the right side over 300 ms, then docks when left alone for 3 s
        PlatformFixture.await(Duration.ofMillis(100), () -> ball.getCurrentStatus() == 5);
        assertEquals(5, ball.getCurrentStatus());
        assertTrue(topWindow(service) instanceof BallDockView);
        // Docked on the right: its x is past half the screen width.
        assertTrue(ball.getDockLayoutParams().x > ball.screenInfo.screenWidth / 2);
    }

    @Test
    public void deniedShowsTheToastAndTheSettings() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        fixture.sdk.getUser().setAccessToken(null);
        // Both the toast and the cached counts are awaited, so the sync has finished before
        // anything is checked.
        syncDots(() -> ShadowToast.getTextOfLatestToast() != null && dotsCached());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("悬浮窗权限"));
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(fixture.game).getNextStartedActivity().getAction());
        // With the permission denied, no ball service is started.
        assertEquals(null, shadowOf(fixture.game).getNextStartedService());
    }
}
