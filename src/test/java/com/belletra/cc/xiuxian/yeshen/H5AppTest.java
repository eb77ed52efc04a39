/*
 * Drives the H5 launcher activity, and its twin in the SDK package, under Robolectric as a player
 * would, then checks what reaches the page. Each test starts the activity, answers its dialogs and
 * plays the WebView's page-finished callback by hand. It then calls the page's JavaScript
 * interface directly and reads the javascript: URL the activity loads back into the WebView. The
 * activities' static isInit and isLogin flags are shared state that tests reset or set. Login and
 * switch tests also start a SignInServer on one fixed port, which tearDown stops.
 */
package com.belletra.cc.xiuxian.yeshen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallazo.sdk.OnlyJSinterface;
import com.zallazo.sdk.OnlySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import signin.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 app's jobs, each run from the launcher activity as a player would. */
@RunWith(RobolectricTestRunner.class)
public class H5AppTest {

    /**
     * Each test that verifies a login starts its SignInServer on this same URL, so a server must
     * be stopped before another can start here.
     */
    private static final String AUTH_URL = "http://127.0.0.1:18917/user/verify";

    /**
     * Kept so the lifecycle test can drive pause, stop, restart and destroy on the same activity.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private WebView webView;
    /**
     * Stays null in tests that need no verification, which is why tearDown checks it.
     */
    private SignInServer server;

    @Before
    public void setUp() {
        // Both activity classes keep isInit in a static field; clearing both means every test
        // starts with init not yet done and sees the init dialog.
        h5Activity.isInit = false;
        com.zallazo.sdk.h5app.h5Activity.isInit = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void start(Class<? extends Activity> activityClass) {
        // setup() runs create, start and resume, so the init dialog is already showing when this
        // returns.
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    private void idle() {
        // Dialogs, toasts and posted callbacks only run when the main looper is idled, so every
        // step that expects a reaction calls this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int button) {
        // Idling after the click lets the handler's posted work, such as the loadUrl of a result,
        // run before the test asserts.
        dialog().getButton(button).performClick();
        idle();
    }

    private void pageFinished() {
        // Robolectric's WebView loads nothing, so the load end is played by calling the client's
        // onPageFinished directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://h5game.example:9183/index_na.html");
    }

    private String lastUrl() {
        // Every message to the page is a javascript: URL passed to loadUrl, so the last loaded URL
        // is the latest thing the page was told.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private OnlyJSinterface page() {
        // The object registered under the name OnlySDK is what the page's script would call; tests
        // call its methods on the test thread instead.
        return (OnlyJSinterface) shadowOf(webView).getJavascriptInterface("OnlySDK");
    }

    private void startInitialised() {
        // Accepting the init dialog and then finishing the load meets both conditions for the init
        // result to be sent.
        start(h5Activity.class);
        click(DialogInterface.BUTTON_POSITIVE);
        pageFinished();
    }

    /** Waits for the sign-in server's answer to reach the page. */
    private void awaitPage(String prefix) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), because the server's answer
        // arrives on another thread and reaches the page only through a main-looper post.
        for (int i = 0; i < 100 && !lastUrl().startsWith(prefix); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(lastUrl(), lastUrl().startsWith(prefix));
    }

    private void loginAs(String puid) {
        page().login();
        idle();
        // The login dialog's view is a single EditText holding the puid.
        EditText edit = (EditText) shadowOf(dialog()).getView();
        edit.setText(puid);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void initSuccessReachesThePageOnceItHasLoaded() {
        start(h5Activity.class);
        assertEquals("BASE初始化测试", shadowOf(dialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // The page is loaded only after init succeeds, with os and channelId in the query.
        assertTrue(lastUrl().startsWith("https://h5game.example:9183/index_na.html?os=android&channelId=1"));
        pageFinished();
        // initResult is sent once the page has finished loading and carries the os, appID and
        // channelID as JSON.
        assertEquals("javascript:initResult('1','init success','{\"os\":\"android\",\"appID\":1001,\"channelID\":1}')", lastUrl());
    }

    @Test
    public void twinActivityStartsAndInitialises() {
        start(com.zallazo.sdk.h5app.h5Activity.class);
        // The twin loads a different host, and here the page finishes before the dialog is
        // answered; the result still arrives, so the two events may come in either order.
        assertTrue(lastUrl().startsWith("https://game.example:9183/index_na.html?os=android&channelId=1"));
        pageFinished();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lastUrl().startsWith("javascript:initResult('1','init success'"));
    }

    @Test
    public void failedInitSendsNoResultAndBlocksLogin() {
        start(h5Activity.class);
        // The negative button makes init fail.
        click(DialogInterface.BUTTON_NEGATIVE);
        pageFinished();
        assertFalse(lastUrl().startsWith("javascript:"));
        AlertDialog initDialog = dialog();
        page().login();
        idle();
        assertEquals("初始化未成功", ShadowToast.getTextOfLatestToast());
        // Login is refused with a toast and no login dialog opens, so the latest dialog is still
        // the init one.
        assertTrue(dialog() == initDialog);
    }

    @Test
    public void loadErrorShowsErrorViewAndRetryReloads() {
        startInitialised();
        LinearLayout parent = (LinearLayout) webView.getParent();
        // After the error an error view is added to the WebView's parent, which goes from two
        // children to three.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net error", "https://h5game.example:9183/");
        assertEquals(3, parent.getChildCount());
        parent.getChildAt(0).findViewById(R.id.online_error_btn_retry).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://h5game.example:9183/", null);
        // Starting the page again removes the error view.
        assertEquals(2, parent.getChildCount());
        pageFinished();
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OnlySDK")) {
            sent += item.msg.equals("send init suc") ? 1 : 0;
        }
        // Two "send init suc" logs, one per page finish, show the init result is sent again after
        // the reload.
        assertEquals(2, sent);
    }

    @Test
    public void loginWithValidPuidIsVerifiedAndReachesThePage() throws Exception {
        // The server signs with the demo app key, so the activity's signature check passes.
        server = new SignInServer(OnlySDK.getInstance().getDemoAppkey()).start(AUTH_URL);
        startInitialised();
        loginAs("player01");
        awaitPage("javascript:loginSuc(");
        assertTrue(lastUrl(), lastUrl().contains("\"suc\":true") && lastUrl().contains("\"username\":\"player01\""));
        assertTrue(h5Activity.isLogin);
        page().login();
        idle();
        // A second login opens its dialog prefilled with the last verified puid.
        assertEquals("player01", ((EditText) shadowOf(dialog()).getView()).getText().toString());
    }

    @Test
    public void invalidPuidIsRefusedWithAToast() {
        startInitialised();
        loginAs("ab");
        // "ab" has 2 characters, below the 4 to 16 allowed, so it is refused locally; no server
        // runs in this test.
        assertEquals("只能输入4-16位字符或数字", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:loginFail('5','failed')", lastUrl());
    }

    @Test
    public void cancelledLoginReportsCodeSix() {
        startInitialised();
        page().login();
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the login dialog reports code 6, while a refused puid reports code 5.
        assertEquals("javascript:loginFail('6','failed')", lastUrl());
    }

    @Test
    public void signRefusedByTheServerFailsTheLogin() throws Exception {
        // A server with a different key does not accept the sign, so the page gets loginFail 5
        // with the server's message, also shown as a toast.
        server = new SignInServer("another-key").start(AUTH_URL);
        startInitialised();
        loginAs("player02");
        awaitPage("javascript:loginFail(");
        assertEquals("javascript:loginFail('5',\"sign error\")", lastUrl());
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payShowsTheOrderAndReportsTheChoice() {
        startInitialised();
        page().pay("{\"productId\":\"p6\",\"productName\":\"60 jade\",\"price\":600}");
        idle();
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("\"productName\":\"60 jade\""));
        click(DialogInterface.BUTTON_POSITIVE);
        // Positive reports code 10 and negative code 11, whatever order is shown.
        assertEquals("javascript:payResult('10',\"pay succ\")", lastUrl());
        page().pay("{\"productId\":\"p6\"}");
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:payResult('11',\"pay fail\")", lastUrl());
    }

    @Test
    public void submittedRoleDataIsListed() {
        startInitialised();
        page().submitExtraData("{\"dataType\":3,\"roleID\":\"r9\",\"roleName\":\"Lin\",\"roleLevel\":\"12\",\"serverID\":7,"
                + "\"serverName\":\"S7\",\"moneyNum\":50,\"roleCreateTime\":1700000000,\"roleLevelUpTime\":1700000500,\"vip\":\"2\"}");
        idle();
        // The dialog lists each field as "key : value", and serverName appears as zoneName.
        String message = shadowOf(dialog()).getMessage().toString();
        for (String line : new String[] {"zoneName : S7", "roleLevel : 12", "roleName : Lin", "dataType : 3", "roleID : r9",
                "serverID : 7", "moneyNum : 50", "roleCreateTime : 1700000000", "roleLevelUpTime : 1700000500", "vip : 2"}) {
            assertTrue(line, message.contains(line));
        }
    }

    @Test
    public void logoutButtonsReachThePage() {
        startInitialised();
        page().logout();
        idle();
        // isLogin is set by hand before each choice so the test can see that positive clears it
        // and negative keeps it.
        h5Activity.isLogin = true;
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(h5Activity.isLogin);
        assertEquals("javascript:sdkResult('8',\"logout success\")", lastUrl());
        h5Activity.isLogin = true;
        page().logout();
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(h5Activity.isLogin);
        assertEquals("javascript:sdkResult('9',\"logout fail\")", lastUrl());
    }

    @Test
    public void switchAccountReachesThePageVerified() throws Exception {
        server = new SignInServer(OnlySDK.getInstance().getDemoAppkey()).start(AUTH_URL);
        startInitialised();
        page().switchLogin();
        idle();
        ((EditText) shadowOf(dialog()).getView()).setText("player03");
        click(DialogInterface.BUTTON_POSITIVE);
        awaitPage("javascript:switchSuc(");
        assertTrue(lastUrl().contains("\"username\":\"player03\""));
        // A verified switch reaches the page with an empty extension.
        assertTrue(lastUrl(), lastUrl().contains("\"extension\":\"\""));
        page().switchLogin();
        idle();
        ((EditText) shadowOf(dialog()).getView()).setText("a!");
        // "a!" has 2 characters and is refused before any request, so no switch result is awaited
        // for it.
        click(DialogInterface.BUTTON_POSITIVE);
        loginAs("player04");
        awaitPage("javascript:loginSuc(");
        // The port is shared, so the first server must stop before one with a wrong key can start.
        server.stop();
        server = new SignInServer("another-key").start(AUTH_URL);
        page().switchLogin();
        idle();
        // Confirming without typing a name still sends a request, which the wrong-key server
        // refuses, giving switchFail.
        click(DialogInterface.BUTTON_POSITIVE);
        awaitPage("javascript:switchFail(");
    }

    @Test
    public void backKeyShowsTheGamesExitDialog() {
        startInitialised();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("退出确认", shadowOf(dialog()).getTitle());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        // Confirming the back-key dialog only closes it and does not finish the activity.
        assertFalse(activity.isFinishing());
        page().exit();
        idle();
        assertEquals("退出游戏", shadowOf(dialog()).getTitle());
        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming the page's own exit dialog kills the process, which Robolectric records
        // instead of ending the test.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecycleReachesTheActivityCallbackAfterInit() {
        start(h5Activity.class);
        click(DialogInterface.BUTTON_POSITIVE);
        // No page load happens here, so the hooks reach the callback once init alone has
        // succeeded.
        controller.pause().stop().restart().start().resume().destroy();
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OnlySDK")) {
            seen.add(item.msg);
        }
        for (String hook : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume", "onDestroy"}) {
            assertTrue(hook, seen.contains(hook));
        }
    }
}
