/*
 * Tests the user centre's main page as a tap on the float ball opens it. setUp adds to the fake
 * server one message for lin01, a download QR, a balance of 1200 and exclusive coins of 300 for
 * this app. The tests check the centre's texts, dots and QR, that the QR panel survives
 * recreation, that reading the message clears the dots, and how back and the exit screen answer.
 */
package com.telvovex.sdk.noxpay.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSQrEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
public class UserCenterTest extends CentreTestBase {

    /** A 1x1 PNG, the download QR the platform gives. */
    static final String QR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /**
     * Id the server gave the message, used to check that the server saw it read.
     */
    private int news;

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        news = fixture.server.centre.addMessage(PlatformFixture.APP_ID, uid, 3, "系统维护");
        KSQrEntity qr = new KSQrEntity();
        qr.setParams("qrCode", QR);
        fixture.server.centre.setQr(qr);
        fixture.server.pay.setBalance(uid, 1200);
        fixture.server.pay.setExclusive(uid, PlatformFixture.APP_ID, 300, null);
    }

    @Test
    public void tapOnTheBallShowsTheAccountCoinsDotsOrdersAndTheDownloadQr() throws Exception {
        tapBall();
        PlatformFixture.await(() -> ((ImageView) view("iv_qrcode")).getDrawable() != null
                && text("tv_login_name").length() > 0 && text("tv_order").length() > 2 && text("tv_exclusive").length() > 0);
        // The balance 1200 shows as 12.00 and the exclusive 300 as 3.00, each divided by 100 with
        // two decimals. No orders yet gives 0.
        assertEquals("你好，lin01", text("tv_login_name"));
        assertEquals("立即绑定", text("tv_tel"));
        assertEquals("12.00个", text("tv_yeshen_currency"));
        assertEquals("3.00（xiuxian专属）", text("tv_exclusive"));
        assertEquals("已完成订单 0", text("tv_order"));
        assertEquals(View.VISIBLE, view("iv_news_dot").getVisibility());
        // The QR drawable is the decoded image, one pixel wide.
        assertEquals(1, ((BitmapDrawable) ((ImageView) view("iv_qrcode")).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theDownloadQrOpenWhenTheCentreIsRecreatedShowsOpenAndBackClosesIt() throws Exception {
        ActivityController<NoxActivity> screen = tapBall();
        PlatformFixture.await(() -> ((ImageView) view("iv_qrcode")).getDrawable() != null);
        view("iv_thumb").performClick();
        // Idling lets the QR panel open fully before the screen is recreated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        centre = screen.recreate().get();
        assertEquals(View.VISIBLE, view("ll_qr_download").getVisibility());
        assertEquals(View.GONE, view("ll_main").getVisibility());
        // Back first closes the QR panel and shows the main view again, without closing the
        // centre.
        centre.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view("ll_qr_download").getVisibility());
        assertEquals(View.VISIBLE, view("ll_main").getVisibility());
    }

    @Test
    public void aReadMarkClearsTheNewsDotsAndTheyStayCleared() throws Exception {
        tapBall();
        PlatformFixture.await(() -> view("iv_news_dot").getVisibility() == View.VISIBLE);
        view("rl_news").performClick();
        View row = list().getChildAt(0);
        assertEquals("系统维护", ((TextView) row.findViewById(ResourceUtils.getId(centre, "tv_title"))).getText().toString());
        View rowDot = row.findViewById(ResourceUtils.getId(centre, "iv_news_dot"));
        assertEquals(View.VISIBLE, rowDot.getVisibility());
        row.performClick();
        // Waits until the server has the message read and the cached dot counts sum to 0.
        PlatformFixture.await(() -> fixture.server.centre.isRead(news) && ShareUiUtils.sumMsgCount(
                ContextCache.getInstance().getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, null), 4) == 0);
        assertEquals(View.INVISIBLE, rowDot.getVisibility());

        centre.onBackPressed();
        // Back to the main page shows the centre's news dot cleared. Reopening the list shows the
        // row's dot still cleared.
        assertEquals(View.INVISIBLE, view("iv_news_dot").getVisibility());
        view("rl_news").performClick();
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(ResourceUtils.getId(centre, "iv_news_dot")).getVisibility());
    }

    @Test
    public void backClosesTheCentreAndBringsTheBallBackThenShowUserCenterShowsTheExitScreen() throws Exception {
        ActivityController<NoxActivity> screen = tapBall();
        // The ball manager's status is 12 while the centre is open and 1 once it is destroyed.
        assertEquals(12, FloatWindowManager.getInstance().getCurrentStatus());
        centre.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(centre.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(1, FloatWindowManager.getInstance().getCurrentStatus());

        List<NoxEvent<String>> exit = new ArrayList<>();
        fixture.proxy.exitGame(exit::add);
        screen = fixture.screen();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(fixture.game, "btn_game")).performClick();
        screen.pause().stop().destroy();
        PlatformFixture.await(() -> !exit.isEmpty());
        // The back-to-game button of the exit screen answers 1509, as in NoxPaySdkTest.
        assertEquals(1509, exit.get(0).getStatus());
    }
}
