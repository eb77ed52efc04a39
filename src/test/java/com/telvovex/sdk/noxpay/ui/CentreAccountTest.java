/*
 * Tests the account jobs in the user centre, which a tap on the float ball opens, with lin01
 * logged in through CentreTestBase. Each test waits for the centre to show the account name, then
 * taps a row. It fills the dialog that row opens; those dialog views are found through
 * PlatformFixture.view by dialog class and id name. Results are checked in the centre's views, in
 * the session, or in the requests and codes the fake server recorded.
 */
package com.telvovex.sdk.noxpay.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.nox.client.entity.KSCommonEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.share.ui.view.ModifyPassDialog;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's account jobs (password, phone, logout), the gifts pages and the share. */
@RunWith(RobolectricTestRunner.class)
public class CentreAccountTest extends CentreTestBase {

    /**
     * Waits until the login name is shown, so the account data has loaded before any row is
     * tapped.
     */
    private ActivityController<NoxActivity> centreWithAccount() throws Exception {
        ActivityController<NoxActivity> screen = tapBall();
        PlatformFixture.await(() -> text("tv_login_name").length() > 0);
        return screen;
    }

    @Test
    public void modifyPasswordThenTheNewOneLogsIn() throws Exception {
        ActivityController<NoxActivity> screen = centreWithAccount();
        view("rl_pass").performClick();
        // The dialog appears asynchronously, so the test waits for its first field before typing.
        PlatformFixture.await(() -> PlatformFixture.view(screen, ModifyPassDialog.class, "et_old_pass") != null);
        ((EditText) PlatformFixture.view(screen, ModifyPassDialog.class, "et_old_pass")).setText("pass01");
        ((EditText) PlatformFixture.view(screen, ModifyPassDialog.class, "et_new_pass")).setText("pass02");
        PlatformFixture.view(screen, ModifyPassDialog.class, "btn_finish").performClick();
        // After the success prompt, logging in with the new password pass02 must return code 0.
        PlatformFixture.awaitPrompt(screen, "nox_msg_modify_pass_success");
        assertEquals(0, fixture.login("lin01", "pass02").getCode());
    }

    @Test
    public void bindPhoneShowsThePhoneInTheCentre() throws Exception {
        ActivityController<NoxActivity> screen = centreWithAccount();
        view("rl_tel").performClick();
        PlatformFixture.await(() -> PlatformFixture.view(screen, BindTelDialog.class, "et_tel") != null);
        ((EditText) PlatformFixture.view(screen, BindTelDialog.class, "et_tel")).setText("13800138000");
        PlatformFixture.view(screen, BindTelDialog.class, "btn_code").performClick();
        // The server fake records the code it sent to the number; the test waits for it and types
        // it in.
        PlatformFixture.await(() -> fixture.server.sentCode("13800138000") != null);
        ((EditText) PlatformFixture.view(screen, BindTelDialog.class, "et_code")).setText(fixture.server.sentCode("13800138000"));
        PlatformFixture.view(screen, BindTelDialog.class, "btn_finish").performClick();
        // Once binding succeeds the centre shows the bound number in place of its bind prompt.
        PlatformFixture.await(() -> text("tv_tel").equals("13800138000"));
    }

    @Test
    public void logoutStopsTheBallAndClosesTheCentre() throws Exception {
        centreWithAccount();
        view("btn_logout").performClick();
        // Logout must clear the access token and finish the centre. The next stopped service must
        // be FloatWindowService.
        PlatformFixture.await(() -> fixture.sdk.getUser().getAccessToken() == null && centre.isFinishing());
        assertEquals(FloatWindowService.class.getName(), shadowOf(fixture.game).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void giftsPagesCarryTheUsersCookieUnderTheirTwoTabs() throws Exception {
        centreWithAccount();
        view("rl_gift").performClick();
        // The gifts page loads in a web view asynchronously, so the test waits for a loaded URL.
        PlatformFixture.await(() -> view("webview") != null && shadowOf((WebView) view("webview")).getLastLoadedUrl() != null);
        String list = shadowOf((WebView) view("webview")).getLastLoadedUrl();
        assertTrue(list, list.endsWith("/app.vendor.example/gift/list"));
        // The cookie is set for the passport SSO URL whose service parameter is the gift list URL.
        // It carries _bt with the user's access token.
        assertTrue(CookieManager.getInstance().getCookie("https://passport.vendor.example/sso/login?service=" + list)
                .contains("_bt=" + fixture.sdk.getUser().getAccessToken()));
        // The right tab switches the same web view to the gift/mine page.
        view("ll_tab_right").performClick();
        assertTrue(shadowOf((WebView) view("webview")).getLastLoadedUrl().endsWith("/app.vendor.example/gift/mine"));
    }

    @Test
    public void theActivityTextOpensTheShareWithItsImage() throws Exception {
        KSCommonEntity share = new KSCommonEntity();
        share.setParams("url", "http://events.example/share");
        share.setParams("title", "邀请好友");
        share.setParams("image", UserCenterTest.QR);
        // The share must be set on the server before the centre opens, since opening the centre
        // reads it.
        fixture.server.centre.setShare(share);
        centreWithAccount();
        view("tv_active").performClick();
        PlatformFixture.await(() -> view("webview") != null && shadowOf((WebView) view("webview")).getLastLoadedUrl() != null);
        assertEquals("http://events.example/share", shadowOf((WebView) view("webview")).getLastLoadedUrl());
        assertEquals("邀请好友", text("title"));
        // The web view's background is the share image, decoded to a bitmap 1 pixel wide. The
        // share is reported to the server once.
        assertEquals(1, ((BitmapDrawable) view("webview").getBackground()).getBitmap().getWidth());
        assertEquals(1, fixture.server.received("/pay.sdkvendor.example/ws/active/share").size());

        // The page's script closes it through the SDK's bridge; a page it links to on another host cannot.
        WebView web = (WebView) view("webview");
        // setAccessible lets onFinish be called through reflection however the bridge class is
        // declared.
        Object bridge = shadowOf(web).getJavascriptInterface("NoxSdk");
        Method close = bridge.getClass().getMethod("onFinish");
        close.setAccessible(true);
        // With a page of another host on top of the history, onFinish leaves the web view in place
        // even after a second of idling.
        shadowOf(web).pushEntryToHistory("http://games.example/ad");
        close.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(web, view("webview"));
        // With a page of the share's own host on top, onFinish closes the web view and the
        // centre's account view returns.
        shadowOf(web).pushEntryToHistory("http://events.example/share/rules");
        close.invoke(bridge);
        PlatformFixture.await(() -> view("webview") == null && text("tv_login_name").length() > 0);
    }
}
