/*
 * Robolectric tests that open each account screen from the login screen that
 * LoginScreenTest.loginScreen builds. Each test fills the screen's fields with enter, presses its
 * buttons and waits with await and awaitPrompt for the prompt the SDK shows. Accounts, sent SMS
 * codes and logins live in the fixture's server, so after each flow the tests call fixture.login
 * to prove which password now works. open and text are package-private static helpers; both take
 * the dialog class because view() looks fields up inside that dialog. Every test assigns fixture
 * first, since tearDown closes it.
 */
package com.telvovex.sdk.user;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.share.ui.panel.ModifyPassPanel;
import com.telvovex.sdk.share.ui.view.ModifyPassDialog;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.share.ui.widget.prompt.LoadPrompt;
import com.telvovex.sdk.user.ui.view.BindTelGuideDialog;
import com.telvovex.sdk.user.ui.view.CompleteInfoGuideDialog;
import com.telvovex.sdk.user.ui.view.FindPassInputTelDialog;
import com.telvovex.sdk.user.ui.view.FindPassVerifyDialog;
import com.telvovex.sdk.user.ui.view.LoginDialog;
import com.telvovex.sdk.user.ui.view.RegisterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

import static com.telvovex.sdk.PlatformFixture.await;
import static com.telvovex.sdk.PlatformFixture.awaitPrompt;
import static com.telvovex.sdk.PlatformFixture.view;
import static com.telvovex.sdk.user.LoginScreenTest.enter;
import static com.telvovex.sdk.user.LoginScreenTest.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens opened from the login screen: register, find password, bind phone, modify password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private PlatformFixture fixture;
    /**
     * Collects what the game's login callback receives; LoginScreenTest.result waits for its first
     * entry.
     */
    private final List<ApiResult<KSUserEntity>> login = new ArrayList<>();

    @After
    public void tearDown() {
        fixture.close();
    }

    /** Presses the button of the login screen once it is shown, and waits for the dialog it opens. */
    static void open(ActivityController<NoxActivity> screen, String button, Class<?> dialog, String field) throws Exception {
        // Waits for the button because the login dialog may not be shown yet, presses it, then
        // waits for a field of the new dialog so the caller can type into it at once.
        await(() -> view(screen, LoginDialog.class, button) != null);
        view(screen, LoginDialog.class, button).performClick();
        await(() -> view(screen, dialog, field) != null);
    }

    static String text(ActivityController<NoxActivity> screen, Class<?> dialog, String id) {
        TextView view = view(screen, dialog, id);
        // Returns null when view() finds no such field, so await can keep polling on it instead of
        // throwing.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void registerByPhoneAndByName() throws Exception {
        fixture = new PlatformFixture();
        fixture.server.addAccount("player01", "secret1");
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);
        // et_tel is the field the register dialog shows first, for the phone number.
        open(screen, "btn_register", RegisterDialog.class, "et_tel");
        // The send-code button, kept to check its enabled state and its countdown text.
        Button code = view(screen, RegisterDialog.class, "btn_code");

        enter(screen, RegisterDialog.class, "et_tel", "1380000");
        code.performClick();
        // A seven-digit number is refused with the nox_error_tel_illegal message.
        awaitPrompt(screen, "nox_error_tel_illegal");
        // A number the platform cannot send to: the refusal shows and the button can send again.
        enter(screen, RegisterDialog.class, "et_tel", "12000000000");
        code.performClick();
        awaitPrompt(screen, "该手机号无法接收验证码");
        // After the platform's refusal the button is enabled again, with no countdown holding it.
        assertTrue(code.isEnabled());

        enter(screen, RegisterDialog.class, "et_tel", "13800000001");
        code.performClick();
        // Right after a send the button shows the 60-second countdown text; moving the main looper
        // on by 61 seconds ends the countdown, and the button then shows the resend text.
        assertEquals("60秒后重发", code.getText().toString());
        await(() -> fixture.server.sentCode("13800000001") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", code.getText().toString());
        String first = fixture.server.sentCode("13800000001");
        code.performClick();
        // A second send is allowed once the countdown ends and gives a new code, so the wait is on
        // the code changing.
        await(() -> !first.equals(fixture.server.sentCode("13800000001")));

        enter(screen, RegisterDialog.class, "et_code", "1234", "et_pass", "secret3");
        view(screen, RegisterDialog.class, "btn_register").performClick();
        // A wrong code is refused with the platform's error text before the right code is entered.
        awaitPrompt(screen, "验证码错误");
        enter(screen, RegisterDialog.class, "et_code", fixture.server.sentCode("13800000001"));
        view(screen, RegisterDialog.class, "btn_register").performClick();
        awaitPrompt(screen, "nox_msg_register_success");
        // Back on the login screen, filled with the new account.
        await(() -> "13800000001".equals(text(screen, LoginDialog.class, "edit_user_name")));

        // Two registrations by name: player01 already exists and gets the nox_msg_register2login
        // prompt, while player09 is new and gets nox_msg_submiting; each pass reopens the dialog
        // and switches to the name tab before et_name appears.
        for (String name : new String[]{"player01", "player09"}) {
            open(screen, "btn_register", RegisterDialog.class, "tb_name");
            view(screen, RegisterDialog.class, "tb_name").performClick();
            await(() -> view(screen, RegisterDialog.class, "et_name") != null);
            enter(screen, RegisterDialog.class, "et_name", name, "et_pass", "secret9");
            view(screen, RegisterDialog.class, "btn_register").performClick();
            awaitPrompt(screen, name.equals("player01") ? "nox_msg_register2login" : "nox_msg_submiting");
        }
        // The last registration leaves player09 in the login screen's name field.
        await(() -> "player09".equals(text(screen, LoginDialog.class, "edit_user_name")));
        // Each new account logs in with its own password; player01 keeps secret1, so secret9 gets
        // code 1115 instead of 0.
        assertEquals(0, fixture.login("13800000001", "secret3").getCode());
        assertEquals(0, fixture.login("player09", "secret9").getCode());
        assertEquals(1115, fixture.login("player01", "secret9").getCode());
    }

    @Test
    public void findPasswordThenModifyIt() throws Exception {
        fixture = new PlatformFixture();
        // addAccount returns the account, whose phone number is set here so the find-password flow
        // can reach it.
        fixture.server.addAccount("player01", "secret1").telephone = "13800000002";
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);
        open(screen, "btn_find_password", FindPassInputTelDialog.class, "et_tel");
        enter(screen, FindPassInputTelDialog.class, "et_tel", "13800000003");
        view(screen, FindPassInputTelDialog.class, "btn_next").performClick();
        // A number with no account behind it is refused with nox_error_tel_no_exist.
        awaitPrompt(screen, "nox_error_tel_no_exist");
        enter(screen, FindPassInputTelDialog.class, "et_tel", "13800000002");
        view(screen, FindPassInputTelDialog.class, "btn_next").performClick();
        // The platform answers while the loading prompt waits for the error to go: it never shows.
        for (int i = 0; i < 200 && fixture.server.sentCode("13800000002") == null; i++) {
            // The loop runs up to 200 rounds of 25 ms, about 5 seconds, idling the main looper
            // each round, until the server has sent a code.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three more seconds leave time for any delayed prompt to appear before checking that no
        // LoadPrompt fragment is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.get().getFragmentManager().getFragments().stream().noneMatch(shown -> shown instanceof LoadPrompt));
        // The verify dialog is reached once both its code field and the sent code exist.
        await(() -> view(screen, FindPassVerifyDialog.class, "et_code") != null && fixture.server.sentCode("13800000002") != null);
        enter(screen, FindPassVerifyDialog.class, "et_code", fixture.server.sentCode("13800000002"), "et_pass", "secret2");
        view(screen, FindPassVerifyDialog.class, "btn_finish").performClick();
        awaitPrompt(screen, "nox_msg_find_pass_success");
        // Success fills the login screen with the new password, so pressing login signs in with
        // it.
        await(() -> "secret2".equals(text(screen, LoginDialog.class, "edit_password")));
        view(screen, LoginDialog.class, "btn_login").performClick();
        assertEquals(0, LoginScreenTest.result(screen, login).getCode());

        // The user centre's entry to the password (ModifyPassPanel) with the user it caches, on a screen of the SDK.
        fixture.sdk.showUserCenter((ConfigCallback<Object>) result -> { });
        ActivityController<NoxActivity> centre = fixture.screen();
        // The panel is given the user cached under CACHE_KEY_CURRENT_USER, which is the one just
        // logged in with secret2.
        ModifyPassPanel.create(centre.get()).show(ContextCache.getInstance().getObject("CACHE_KEY_CURRENT_USER", KSUserEntity.class, null));
        await(() -> view(centre, ModifyPassDialog.class, "et_old_pass") != null);
        enter(centre, ModifyPassDialog.class, "et_old_pass", "secret1", "et_new_pass", "secret3");
        view(centre, ModifyPassDialog.class, "btn_finish").performClick();
        // secret1 was replaced in the find-password step, so it is refused as the old password.
        awaitPrompt(centre, "原密码错误");
        enter(centre, ModifyPassDialog.class, "et_old_pass", "secret2");
        view(centre, ModifyPassDialog.class, "btn_finish").performClick();
        awaitPrompt(centre, "nox_msg_modify_pass_success");
        // After the change only secret3 logs in; secret2 now gets 1115.
        assertEquals(0, fixture.login("13800000002", "secret3").getCode());
        assertEquals(1115, fixture.login("13800000002", "secret2").getCode());
    }

    @Test
    public void bindPhoneFromTheGuide() throws Exception {
        fixture = new PlatformFixture();
        // player01 holds 13800000004, so binding that number to the guest is refused with
        // nox_error_tel_binded.
        PlatformServer.Account taken = fixture.server.addAccount("player01", "secret1");
        taken.telephone = "13800000004";
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);
        // The guest's name and password as the bind guide shows them; the password is used at the
        // end to log in with the newly bound phone.
        String[] guest = LoginScreenTest.fastPlay(screen);
        view(screen, BindTelGuideDialog.class, "btn_confirm").performClick();
        await(() -> view(screen, BindTelDialog.class, "et_tel") != null);

        enter(screen, BindTelDialog.class, "et_tel", "13800000004");
        view(screen, BindTelDialog.class, "btn_code").performClick();
        awaitPrompt(screen, "nox_error_tel_binded");
        enter(screen, BindTelDialog.class, "et_tel", "13800000005");
        view(screen, BindTelDialog.class, "btn_code").performClick();
        await(() -> fixture.server.sentCode("13800000005") != null);
        enter(screen, BindTelDialog.class, "et_code", fixture.server.sentCode("13800000005"));
        view(screen, BindTelDialog.class, "btn_finish").performClick();
        awaitPrompt(screen, "nox_msg_bind_success");
        ApiResult<KSUserEntity> result = LoginScreenTest.result(screen, login);
        assertEquals(0, result.getCode());
        // The guest is the second account on this server after player01, so its uid is 10002.
        assertEquals("10002", result.getData().getUid());
        assertEquals(0, fixture.login("13800000005", guest[1]).getCode());
    }

    @Test
    public void completeInfoGuideOpensTheInfoPage() throws Exception {
        fixture = new PlatformFixture();
        // infoMissing on the account makes the login end at the complete-info guide instead of
        // returning code 0.
        fixture.server.addAccount("player01", "secret1").infoMissing = true;
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);
        LoginScreenTest.logIn(screen, "player01", "secret1");
        // Waits both for the guide and for the login dialog to be gone, so the guide is the only
        // dialog left.
        await(() -> view(screen, CompleteInfoGuideDialog.class, "btn_confirm") != null
                && view(screen, LoginDialog.class, "btn_login") == null);
        assertEquals(screen.get().getString(ResourceUtils.getStringId(screen.get(), "nox_before_game_complete_info")),
                text(screen, CompleteInfoGuideDialog.class, "tv_alert_msg"));
        view(screen, CompleteInfoGuideDialog.class, "btn_confirm").performClick();
        // Confirming ends the login with code 100501, and the SDK then opens a web page screen.
        assertEquals(100501, LoginScreenTest.result(screen, login).getCode());

        ActivityController<NoxActivity> page = fixture.screen();
        WebView web = page.get().findViewById(ResourceUtils.getId(page.get(), "webview"));
        // The page's WebView has loaded the user-centre basic-info address.
        assertEquals("https://passport.sdk-portal.example/usercenter/rest/index/sdk/basic/", shadowOf(web).getLastLoadedUrl());
    }
}
