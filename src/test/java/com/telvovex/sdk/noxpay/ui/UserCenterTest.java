package com.telvovex.sdk.noxpay.ui;

import android.app.Service;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSQrEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.ui.ball.FloatBallTest;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, opened by a tap on the float ball. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** A 1x1 PNG, the download QR the platform gives. */
    static final String QR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private PlatformFixture fixture;
    private NoxActivity centre;
    private int news;

    @Before
    public void setUp() throws Exception {
        fixture = FloatBallTest.loggedIn();
        news = fixture.server.centre.addMessage(PlatformFixture.APP_ID, "10001", 3, "系统维护");
        KSQrEntity qr = new KSQrEntity();
        qr.setParams("qrCode", QR);
        fixture.server.centre.setQr(qr);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** Taps the ball and opens the screen it asks for. */
    private ActivityController<NoxActivity> tapBall() throws Exception {
        Service service = FloatBallTest.showBall(fixture);
        View logo = FloatBallTest.topWindow(service).findViewById(ResourceUtils.getId(service, "rl_logo"));
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
        ActivityController<NoxActivity> screen = Robolectric.buildActivity(NoxActivity.class,
                shadowOf(fixture.game).getNextStartedActivity()).setup();
        centre = screen.get();
        return screen;
    }

    private View view(String id) {
        return centre.findViewById(ResourceUtils.getId(centre, id));
    }

    @Test
    public void tapOnTheBallShowsTheAccountTheDotsAndTheDownloadQr() throws Exception {
        tapBall();
        PlatformFixture.await(() -> ((ImageView) view("iv_qrcode")).getDrawable() != null
                && ((TextView) view("tv_login_name")).getText().length() > 0);
        assertEquals("你好，lin01", ((TextView) view("tv_login_name")).getText().toString());
        assertEquals("立即绑定", ((TextView) view("tv_tel")).getText().toString());
        assertEquals(View.VISIBLE, view("iv_news_dot").getVisibility());
        assertEquals(1, ((BitmapDrawable) ((ImageView) view("iv_qrcode")).getDrawable()).getBitmap().getWidth());
    }

    /** The first row of the list the page shows. */
    private View firstRow() throws Exception {
        PlatformFixture.await(() -> view("recycler_root") != null && ((ViewGroup) view("recycler_root")).getChildCount() > 0
                && ((RecyclerView) ((ViewGroup) view("recycler_root")).getChildAt(0)).getChildCount() > 1);
        return ((RecyclerView) ((ViewGroup) view("recycler_root")).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aReadMarkClearsTheNewsDotsAndTheyStayCleared() throws Exception {
        tapBall();
        PlatformFixture.await(() -> view("iv_news_dot").getVisibility() == View.VISIBLE);
        view("rl_news").performClick();
        View row = firstRow();
        assertEquals("系统维护", ((TextView) row.findViewById(ResourceUtils.getId(centre, "tv_title"))).getText().toString());
        View rowDot = row.findViewById(ResourceUtils.getId(centre, "iv_news_dot"));
        assertEquals(View.VISIBLE, rowDot.getVisibility());
        row.performClick();
        PlatformFixture.await(() -> fixture.server.centre.isRead(news) && ShareUiUtils.sumMsgCount(
                ContextCache.getInstance().getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, null), 4) == 0);
        assertEquals(View.INVISIBLE, rowDot.getVisibility());

        centre.onBackPressed();
        assertEquals(View.INVISIBLE, view("iv_news_dot").getVisibility());
        view("rl_news").performClick();
        assertEquals(View.INVISIBLE, firstRow().findViewById(ResourceUtils.getId(centre, "iv_news_dot")).getVisibility());
    }

    @Test
    public void backClosesTheCentreAndBringsTheBallBackThenShowUserCenterShowsTheExitScreen() throws Exception {
        ActivityController<NoxActivity> screen = tapBall();
        assertEquals(12, FloatWindowManager.getInstance().getCurrentStatus());
        centre.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(centre.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(1, FloatWindowManager.getInstance().getCurrentStatus());

        List<NoxEvent<String>> exit = new ArrayList<>();
        fixture.proxy.exitGame(exit::add);
        screen = Robolectric.buildActivity(NoxActivity.class, shadowOf(fixture.game).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(fixture.game, "btn_game")).performClick();
        screen.pause().stop().destroy();
        PlatformFixture.await(() -> !exit.isEmpty());
        assertEquals(1509, exit.get(0).getStatus());
    }
}
