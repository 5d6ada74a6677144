/*
 * Robolectric tests of the upgrade prompt that MainActivity shows and of its back-to-exit rule,
 * run against ApiServer in the same JVM. announce sets the apiserver.version and apiserver.forceUp
 * system properties, which ApiServer.versionInfo reads on each base request. It then runs the
 * app's own base load, so the announced release is stored before a MainActivity is opened or
 * XVersion.checkNow is called. open records every controller so tearDown can end each activity and
 * clear both properties. Time and posted work are advanced through the shared main-looper shadow.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.elnorio.mrbz.advertissdk.ChapingAdModel;
import com.elnorio.mrbz.entity.XVersion;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Every controller made by open, so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    /**
     * Advancing this shadow runs posted and delayed main-thread tasks against Robolectric's clock,
     * which lets the tests place the prompt in time and space back presses exactly.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        // isStart is static, and static state can carry over between tests that share
        // Robolectric's sandbox. It is reset here because noNewerVersionRecordsPrivacyFirst reads
        // it as the sign that an interstitial load is running.
        ChapingAdModel.isStart = false;
    }

    @After
    public void tearDown() {
        // Leaves no MainActivity subscribed to EventBus's UpDateMessage.
        for (ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
        // System properties are JVM-wide and ApiServer reads them on every base request, so a
        // value left here would announce an upgrade to later tests; with apiserver.version unset
        // the server echoes the version the app sends.
        System.clearProperty("apiserver.version");
        System.clearProperty("apiserver.forceUp");
    }

    private MainActivity open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** The server announces this release; the app's own base load (as on the splash) stores it. */
    private static void announce(String version, boolean forceUp) {
        // Both are read again per request; forceUp goes through Boolean.getBoolean there, so only
        // the text "true" (in any case) makes the release forced.
        System.setProperty("apiserver.version", version);
        System.setProperty("apiserver.forceUp", String.valueOf(forceUp));
        boolean[] loaded = {false};
        ApiHelper.loadBaseInfo(isOpenAd -> loaded[0] = true);
        // The caller goes on only once the load's callback has set the flag, so the announced
        // version is stored before anything reads it.
        TestSupport.waitFor(() -> loaded[0]);
    }

    @Test
    public void announcedNewerVersionAsksToUpgradeHalfASecondAfterStart() {
        announce("1.0.1", false);
        MainActivity main = open();
        // No dialog at 400 ms and one at 500 ms together put the start delay in (400, 500] ms.
        looper.idleFor(Duration.ofMillis(400));
        assertNull(TestSupport.shownDialog());
        looper.idleFor(Duration.ofMillis(100));
        Dialog dialog = TestSupport.shownDialog();
        assertNotNull(dialog);
        // containsAll lets order and extra texts vary; the forced case below compares the whole
        // list to prove the cancel text is gone.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).containsAll(List.of("发现新版本 V1.0.1", "修复已知问题，优化使用体验", "以后再说", "立即更新")));
        // upgrade: the server's release page opens (no store for this brand), the dialog stays
        dialog.findViewById(R.id.tv_upgrade).performClick();
        // getNextStartedActivity removes the intent it returns, so the forced click below is read
        // on its own. The link is the release page ApiServer builds from the request's host,
        // "/release/" and the version.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.wallpaper.example/release/1.0.1.html", link.getDataString());
        assertTrue(dialog.isShowing());
        // cancel: closes, remembers the version, and it is not offered again
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The declined version must be stored under "upVersion", and a new check of that same
        // version must then show nothing.
        assertEquals("1.0.1", SPUtils.getInstance().getString("upVersion"));
        new XVersion().checkNow(main);
        assertNull(TestSupport.shownDialog());

        // forced: only the force button, back does not close it, shown on every check
        announce("2.0.0", true);
        // Marking 2.0.0 as declined shows that a forced release is offered even after the user
        // said "later" to it.
        SPUtils.getInstance().put("upVersion", "2.0.0");
        new XVersion().checkNow(main);
        Dialog forced = TestSupport.shownDialog();
        assertNotNull(forced);
        assertEquals(List.of("发现新版本 V2.0.0", "修复已知问题，优化使用体验", "立即更新"), TestSupport.texts(forced.getWindow().getDecorView()));
        // A full down-and-up back pair; the forced dialog must still show after both.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.tv_force_upgrade).performClick();
        assertEquals("https://api.wallpaper.example/release/2.0.0.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNewerVersionRecordsPrivacyFirstAndLoadsTheInterstitialLater() {
        // Fresh install: no version info and no privacy agreement stored.
        // Task by task, to see whether the interstitial's load starts before the stand-in answers "no ad".
        open();
        // Tasks run one at a time until privacy is recorded, capped at 1000 so the loop ends if it
        // never is. isStart is then read at that exact moment, which shows no interstitial load
        // began before the privacy record.
        for (int i = 0; i < 1000 && !AppPreference.getInstance().getPrivacyAgreed(); i++) looper.runOneTask();
        assertTrue(AppPreference.getInstance().getPrivacyAgreed());
        assertFalse(ChapingAdModel.isStart);
        assertNull(TestSupport.shownDialog());

        open();
        for (int i = 0; i < 1000 && !ChapingAdModel.isStart; i++) looper.runOneTask();
        assertTrue(ChapingAdModel.isStart);
        // The stand-in has no ad: its error ends the load, so a later one may start.
        looper.idle();
        assertFalse(ChapingAdModel.isStart);
        assertNull(TestSupport.shownDialog());
    }

    @Test
    public void versionsCompareByNumberPartByPart() {
        MainActivity main = open();
        // This shadow package info is what the app reads as its installed version.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9.3";
        String[] newer = {"1.10.0", "1.9.4", "2.0.0"};
        String[] notNewer = {"1.9.3", "1.8.9", "0.10.0", "1.9", "1.9.3.1"};
        for (String v : newer) assertTrue(v, offered(main, v));
        for (String v : notNewer) assertFalse(v, offered(main, v));
    }

    private boolean offered(MainActivity main, String version) {
        // Version info is written straight to preferences, skipping the server. The reset and
        // dismiss make each version judged alone.
        AppPreference.getInstance().setVersionInfo("{\"version\":\"" + version + "\"}");
        ShadowDialog.reset();
        new XVersion().checkNow(main);
        Dialog dialog = TestSupport.shownDialog();
        if (dialog != null) dialog.dismiss();
        return dialog != null;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = open();
        // The first press shows the "press again" toast and keeps the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        looper.idle();
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms passes the two-second window, so the next press counts as a first press again.
        looper.idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // 1500 ms after the previous press is inside its window, so this press finishes the
        // activity.
        looper.idleFor(Duration.ofMillis(1500));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
