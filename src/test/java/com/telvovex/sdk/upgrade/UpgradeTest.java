/*
 * Robolectric tests that start the SDK through a PlatformFixture whose server has been given an
 * app upgrade or a plug-in offer, with downloads going through DownloadManagerShadow. The
 * app-upgrade tests press buttons in the newest dialog through view(). After each click they idle
 * the main looper so posted work runs, then poll with PlatformFixture.await, because the download
 * finishes off the test's thread. They assert on the server's download count, the saved apk and
 * the installer intent started on the game. The loader test instead watches LoaderContext log
 * lines and the versionUsing preference across repeated starts of the same fixture.
 */
package com.telvovex.sdk.upgrade;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static com.telvovex.sdk.PlatformFixture.APP_ID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's upgrade and the plug-in loader, as the SDK's init starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerShadow.class)
public class UpgradeTest {

    /**
     * 2048 bytes, that is 2 × 1024, which is why the finished progress text reads "2.00KB /
     * 2.00KB"; the static block gives every byte the value 7, and the saved file must match it
     * byte for byte.
     */
    private static final byte[] APK = new byte[2048];
    /**
     * An md5 the server announces for an offer; the tests pair it with bytes it does not match, so
     * the check after the download rejects them.
     */
    private static final String BAD_MD5 = "00000000000000000000000000000000";

    static {
        Arrays.fill(APK, (byte) 7);
    }

    /**
     * Set at the top of each test and closed in tearDown, so a test that fails before assigning it
     * also throws in tearDown.
     */
    private PlatformFixture fixture;

    @After
    public void tearDown() {
        fixture.close();
    }

    /** The game's init, then the screen the upgrade check opened on the game. */
    private ActivityController<NoxActivity> upgradeScreen() throws Exception {
        // Fails the test unless the init's result code is 0, then returns the screen the upgrade
        // check opened; calling it again on the same fixture runs the init again, which is how the
        // first test gets a fresh offer after declining one.
        assertEquals(0, fixture.start().getCode());
        return fixture.screen();
    }

    private static View view(String id) {
        // Resolves the id by its resource name in the newest dialog's context; findViewById
        // returns null when that dialog lacks the view, which the tests use to check that a button
        // is absent, and with no dialog shown the call throws a NullPointerException.
        return ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(ShadowDialog.getLatestDialog().getContext(), id));
    }

    @Test
    public void anOfferDownloadsWithProgressAndHandsTheApkToTheInstallerOrLetsTheGameGoOn() throws Exception {
        fixture = new PlatformFixture();
        // An optional offer (false) of version 2 serving APK, with null for the md5.
        fixture.server.upgrades.setUpgrade(APP_ID, 2, false, APK, null);
        ActivityController<NoxActivity> screen = upgradeScreen();
        // Declining finishes the screen, and the server has counted no download, so nothing was
        // fetched.
        view("btn_upgrade_next").performClick();
        assertTrue(screen.get().isFinishing());
        assertEquals(0, fixture.server.upgrades.downloads(APP_ID));

        screen = upgradeScreen();
        view("btn_upgrade_now").performClick();
        // The click starts the download; idling runs the main-thread work it posted, so the size
        // text and progress bar exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = (TextView) view("tv_size");
        ProgressBar progress = (ProgressBar) view("progress_bar");
        NoxActivity upgrading = screen.get();
        // Polls for up to one second until the screen finishes, which it does once the download is
        // complete; only then are the final size text and a progress of 100 checked.
        PlatformFixture.await(Duration.ofSeconds(1), upgrading::isFinishing);
        assertEquals("2.00KB / 2.00KB", size.getText().toString());
        assertEquals(100, progress.getProgress());

        // The installer intent is started from the game activity, not from the upgrade screen.
        Intent installer = shadowOf(fixture.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The apk is saved in the app's external Downloads folder under a name built from the
        // offered version: app-2.apk for version 2.
        File apk = new File(fixture.game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk");
        assertEquals(FileProvider.getUriForFile(fixture.game, "com.belletra.cc.xiuxian.yeshen.fileprovider", apk), installer.getData());
        // The installer reads the file through the FileProvider content URI, so the intent must
        // carry the read grant; the bytes on disk must equal APK.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedUpgradeThatFailsToDownloadOffersRetryAndQuit() throws Exception {
        fixture = new PlatformFixture();
        // the stand-in refuses the apk at first
        fixture.server.upgrades.setUpgrade(APP_ID, 2, true, null, BAD_MD5);
        ActivityController<NoxActivity> screen = upgradeScreen();
        // A forced offer has no button to skip it.
        assertNull(view("btn_upgrade_next"));
        view("btn_upgrade_now").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While a forced download runs, the dialog offers no cancel button; a failure brings up
        // retry and quit instead.
        assertNull(view("btn_cancel"));
        PlatformFixture.await(Duration.ofSeconds(1), () -> view("btn_retry") != null);
        // One attempt is counted here; the retry below makes it two.
        assertEquals(1, fixture.server.upgrades.downloads(APP_ID));

        // then serves one whose md5 is not the one it answered
        fixture.server.upgrades.setUpgrade(APP_ID, 2, true, APK, BAD_MD5);
        view("btn_retry").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlatformFixture.await(Duration.ofSeconds(1), () -> view("btn_retry") != null);
        assertEquals(2, fixture.server.upgrades.downloads(APP_ID));

        // quitting the forced upgrade ends the game
        view("btn_quit").performClick();
        // Quitting finishes both the upgrade screen and the game, starts no other activity and
        // kills the process.
        assertTrue(screen.get().isFinishing());
        assertNull(shadowOf(fixture.game).getNextStartedActivity());
        assertTrue(fixture.game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aForcedDownloadIsFollowedOnAScreenTheSystemRecreates() throws Exception {
        fixture = new PlatformFixture();
        fixture.server.upgrades.setUpgrade(APP_ID, 2, true, null, BAD_MD5);
        ActivityController<NoxActivity> screen = upgradeScreen();
        view("btn_upgrade_now").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a configuration change the screen does not handle itself, as a new locale
        screen.recreate();
        // After recreation, view() reads the dialog of the new screen, which must still follow the
        // download started before: no cancel button, then retry once the download fails.
        assertNull(view("btn_cancel"));
        PlatformFixture.await(Duration.ofSeconds(1), () -> view("btn_retry") != null);
    }

    private static boolean logged(String code) {
        // True once any line under the LoaderContext tag begins with "check upgrade code="
        // followed by the given code; the tests use it to wait for the result that each start
        // logs.
        return ShadowLog.getLogsForTag("com.telvovex.sdk.loader.LoaderContext").stream()
                .anyMatch(log -> log.msg.startsWith("check upgrade code=" + code));
    }

    @Test
    public void theLoaderDownloadsANewerPluginChecksItAndKeepsItsVersion() throws Exception {
        fixture = new PlatformFixture();
        // Plug-in version 421 serving APK, with null for the md5.
        fixture.server.upgrades.setPlugin(APP_ID, 421, APK, null);
        fixture.start();
        PlatformFixture.await(() -> logged("3102"));
        // The kept version is stored as versionUsing in the LoaderUpgradeVersionList preferences;
        // 0 is only the default the read falls back to.
        assertEquals(421, fixture.game.getSharedPreferences("LoaderUpgradeVersionList", 0).getInt("versionUsing", 0));
        assertEquals(1, fixture.server.upgrades.downloads(APP_ID));

        // the same version again: nothing to download
        fixture.start();
        // Started again with 421 still offered, the loader logs 3105 and the download count stays
        // at 1.
        PlatformFixture.await(() -> logged("3105"));
        assertEquals(1, fixture.server.upgrades.downloads(APP_ID));

        // a newer one whose md5 is not the apk's is rejected
        fixture.server.upgrades.setPlugin(APP_ID, 422, APK, BAD_MD5);
        fixture.start();
        PlatformFixture.await(() -> logged("3104"));
        // The rejected download still counts, making 2, while versionUsing keeps 421.
        assertEquals(2, fixture.server.upgrades.downloads(APP_ID));
        assertEquals(421, fixture.game.getSharedPreferences("LoaderUpgradeVersionList", 0).getInt("versionUsing", 0));

        // one sent without its length (chunked) is kept once its md5 matches
        fixture.server.upgrades.chunked = true;
        // 3000 bytes with null for the md5, sent chunked because the flag above is set.
        fixture.server.upgrades.setPlugin(APP_ID, 423, new byte[3000], null);
        fixture.start();
        // Waits until versionUsing becomes 423; that third download is the one counted next.
        PlatformFixture.await(() -> fixture.game.getSharedPreferences("LoaderUpgradeVersionList", 0).getInt("versionUsing", 0) == 423);
        assertEquals(3, fixture.server.upgrades.downloads(APP_ID));
    }
}
