/*
 * Robolectric tests of the login screen, built on static helpers that AccountScreensTest and
 * SessionTest also call. The helpers start the SDK, ask for a login with a callback that adds each
 * result to a list, type into dialog fields and read that list once the screen ends. The tests
 * cover the back key, wrong and right passwords, a screen recreated mid-flow, fast play and the
 * saved-account list after a restart. TextToastShadow is installed only for nameAndPasswordLogIn,
 * which reads the latest toast's view.
 */
package com.telvovex.sdk.user;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.AutoLoginPrompt;
import com.telvovex.sdk.user.ui.view.BindTelGuideDialog;
import com.telvovex.sdk.user.ui.view.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

import static com.telvovex.sdk.PlatformFixture.await;
import static com.telvovex.sdk.PlatformFixture.awaitPrompt;
import static com.telvovex.sdk.PlatformFixture.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen that the game's loginUser opens: name and password, fast play, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private PlatformFixture fixture;
    /**
     * Every result the game's login callback gets, in order; result() returns the first.
     */
    private final List<ApiResult<KSUserEntity>> login = new ArrayList<>();

    @After
    public void tearDown() {
        fixture.close();
    }

    /** The game starts the SDK and asks for a login; the screen the SDK opens. */
    static ActivityController<NoxActivity> loginScreen(PlatformFixture fixture, List<ApiResult<KSUserEntity>> login)
            throws Exception {
        // The login is asked for only after start; screen() then returns the activity the SDK
        // opened for it.
        fixture.start();
        fixture.sdk.loginUser(new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                login.add(result);
            }
        });
        return fixture.screen();
    }

    static void enter(ActivityController<NoxActivity> screen, Class<?> dialog, String... idsAndTexts) {
        // Takes ids and texts in pairs, so the count must be even; an odd count throws on the
        // missing text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) view(screen, dialog, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        }
    }

    static void logIn(ActivityController<NoxActivity> screen, String name, String password) {
        // Both fields are set even when the strings are empty, which is how nameAndPasswordLogIn
        // reaches the empty-name error.
        enter(screen, LoginDialog.class, "edit_user_name", name, "edit_password", password);
        view(screen, LoginDialog.class, "btn_login").performClick();
    }

    /** The game's callback, once the screen has ended. */
    static ApiResult<KSUserEntity> result(ActivityController<NoxActivity> screen, List<ApiResult<KSUserEntity>> login)
            throws Exception {
        // Finishes the screen, then waits until the callback has run at least once; only the first
        // result is returned, and any later ones stay in the list.
        PlatformFixture.finish(screen);
        await(() -> !login.isEmpty());
        return login.get(0);
    }

    /** Fast play, up to the guide that shows the guest's account: its name and password. */
    static String[] fastPlay(ActivityController<NoxActivity> screen) throws Exception {
        view(screen, LoginDialog.class, "btn_fast_play").performClick();
        await(() -> view(screen, BindTelGuideDialog.class, "tv_alert_msg") != null);
        String alert = ((TextView) view(screen, BindTelGuideDialog.class, "tv_alert_msg")).getText().toString();
        // Keeps the two word runs after the two labels and splits them on the space: a text
        // containing 账号：nox10001 … 密码：abc123 gives [nox10001, abc123]. If the text does not match,
        // replaceAll leaves it whole and the split yields its own space-separated pieces.
        return alert.replaceAll("(?s).*账号：(\\w+).*密码：(\\w+).*", "$1 $2").split(" ");
    }

    /** Android's text toast: below target 30 it holds its text in a layout, which Robolectric's leaves out. */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Builds Robolectric's own toast first; below Build.VERSION_CODES.R (30), a
            // LinearLayout holding one TextView with the text is then set as the toast's view.
            Toast toast = ShadowToast.makeText(context, text, duration);
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
                LinearLayout layout = new LinearLayout(context);
                TextView view = new TextView(context);
                view.setText(text);
                layout.addView(view);
                toast.setView(layout);
            }
            return toast;
        }
    }

    @Test
    @Config(shadows = TextToastShadow.class)
    public void nameAndPasswordLogIn() throws Exception {
        fixture = new PlatformFixture();
        PlatformServer.Account account = fixture.server.addAccount("player01", "secret1");
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);

        // back prompts first; a second back within 3 seconds leaves for the home screen
        Dialog dialog = ((DialogFragment) screen.get().getFragmentManager().findFragmentByTag(LoginDialog.class.getName())).getDialog();
        // The same ACTION_DOWN back event is sent twice: the first must show the back-prompt
        // toast, and the second, well within 3 seconds, starts the home activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dialog.dispatchKeyEvent(back);
        TextView prompt = ShadowToast.getLatestToast().getView().findViewById(ResourceUtils.getId(screen.get(), "tv_error"));
        assertEquals(screen.get().getString(ResourceUtils.getStringId(screen.get(), "nox_msg_back_launch")), prompt.getText().toString());
        dialog.dispatchKeyEvent(back);
        assertTrue(shadowOf(screen.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Empty fields are caught with nox_error_login_name_null.
        logIn(screen, "", "");
        awaitPrompt(screen, "nox_error_login_name_null");
        logIn(screen, "player01", "wrong12");
        awaitPrompt(screen, "账号或密码错误");
        // A wrong password leaves the screen open for another try.
        assertFalse(screen.get().isFinishing());

        logIn(screen, "player01", "secret1");
        awaitPrompt(screen, "nox_msg_login_success_guide");
        // The right password shows the success guide, and the game's callback gets code 0 with the
        // account's uid and an access token.
        ApiResult<KSUserEntity> result = result(screen, login);
        assertEquals(0, result.getCode());
        assertEquals(account.uid, result.getData().getUid());
        assertNotNull(result.getData().getAccessToken());
    }

    @Test
    public void aScreenTheSystemRecreatesStillLogsIn() throws Exception {
        fixture = new PlatformFixture();
        PlatformServer.Account account = fixture.server.addAccount("player01", "secret1");
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);
        // a configuration change the screen does not handle itself, as a new locale
        screen.recreate();
        // The login is done on the recreated screen, and afterwards the SDK's current user is that
        // account.
        logIn(screen, "player01", "secret1");
        awaitPrompt(screen, "nox_msg_login_success_guide");
        assertEquals(account.uid, fixture.sdk.getUser().getUid());
    }

    @Test
    public void fastPlayCreatesAGuestAndShowsItsPassword() throws Exception {
        fixture = new PlatformFixture();
        ActivityController<NoxActivity> screen = loginScreen(fixture, login);

        String[] guest = fastPlay(screen);
        // On an empty server the guest is the first account, named nox10001 with uid 10001;
        // cancelling the bind guide ends the login.
        assertEquals("nox10001", guest[0]);
        view(screen, BindTelGuideDialog.class, "btn_cancel").performClick();
        assertEquals("10001", result(screen, login).getData().getUid());
        // The password the guide showed logs the guest in.
        assertEquals(0, fixture.login("nox10001", guest[1]).getCode());
    }

    @Test
    public void savedAccountsOfferAutoLoginAndStayDeleted() throws Exception {
        fixture = new PlatformFixture();
        // The first fixture logs in player01 and then player02, so player02 is the last saved
        // account.
        fixture.start();
        fixture.server.addAccount("player01", "secret1");
        PlatformServer.Account last = fixture.server.addAccount("player02", "secret2");
        fixture.login("player01", "secret1");
        fixture.login("player02", "secret2");
        // Its password changed on another device, so the init's silent relogin of the next start fails.
        last.password = "changed2";

        // restart() gives a new fixture for the next app start, and the field now holds it, so
        // tearDown closes this one.
        fixture = fixture.restart();
        fixture.start();
        fixture.sdk.loginUser(login::add);
        // Waits until the SDK has asked to start its screen, before screen() builds that screen
        // inside the lock below.
        await(() -> shadowOf(fixture.game).peekNextStartedActivity() != null);
        ActivityController<NoxActivity> screen;
        // The platform answers the prompt's login only once the player has switched.
        synchronized (fixture.server) {
            // The auto-login prompt names the last account, player02; tv_switch moves on to the
            // login dialog.
            screen = fixture.screen();
            assertEquals("player02", ((TextView) view(screen, AutoLoginPrompt.class, "tv_login_name")).getText().toString());
            view(screen, AutoLoginPrompt.class, "tv_switch").performClick();
        }
        await(() -> screen.get().getFragmentManager().findFragmentByTag(LoginDialog.class.getName()) != null);
        ListView accounts = view(screen, LoginDialog.class, "lv_accounts");
        // Both saved accounts are listed, with the latest, player02, first.
        await(() -> accounts.getAdapter().getCount() == 2);
        assertEquals("player02", ((KSUserEntity) accounts.getAdapter().getItem(0)).getUserName());

        // Pressing the delete icon of row 0 removes player02 from the adapter at once.
        accounts.getAdapter().getView(0, null, accounts).findViewById(
                ResourceUtils.getId(screen.get(), "iv_delete")).performClick();
        assertEquals(1, accounts.getAdapter().getCount());
        List<ApiResult<KSUserEntity>> saved = new ArrayList<>();
        // The SDK's stored list is read back to show that the deletion was saved: only player01
        // remains.
        fixture.sdk.getUserContext().queryUsers(saved::add);
        await(() -> !saved.isEmpty());
        assertEquals(1, saved.get(0).getDataList().size());
        assertEquals("player01", saved.get(0).getDataList().get(0).getUserName());
    }
}
