/*
 * Checks RingToneActivity and RTBActivity: each loads its web page, shows TipSettingDialog when
 * writing system settings is denied, and handles back press. Through the KuYinExt JavaScript
 * interface, RingToneActivity downloads a ring file into the app's external ringtones folder. The
 * file is named after the type argument plus the URL's extension, and any directory parts of the
 * type are dropped.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;

import com.elnorio.mrbz.ui.activity.RTBActivity;
import com.elnorio.mrbz.ui.activity.RingToneActivity;
import com.elnorio.mrbz.view.TipSettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class RingToneTest {

    private static final String IMG = "https://api.wallpaper.example/img/";

    /**
     * Setting the WRITE_SETTINGS app-op to MODE_ERRORED for this app is what makes both activities
     * treat the permission as missing and show the tip.
     */
    private static void denyWriteSettings() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    private static File ringtones() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
    }

    /**
     * Only the URL and type vary between calls. The type sets the file name, so "ring" with
     * gold.png gives ring.png.
     */
    private static void download(Object bridge, String mp3, String type) {
        ((RingToneActivity.KuYinExt) bridge).downloadRing("1", mp3, type, "0", "g", "2024", "pic");
    }

    @Test
    public void ringPageBridgeDownloadBackAndSettingsTip() throws Exception {
        denyWriteSettings();
        RingToneActivity activity = Robolectric.buildActivity(RingToneActivity.class).setup().get();
        assertTrue(TestSupport.shownDialog() instanceof TipSettingDialog);
        TestSupport.shownDialog().findViewById(R.id.tv_upgrade).performClick();
        // The tip's upgrade button opens the manage-write-settings screen for this package with
        // request code 123.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.elnorio.mrbz", settings.intent.getDataString());
        assertEquals(123, settings.requestCode);

        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("https://iring.diyring.cc/friend/YOUR_FRIEND_ID#/", shadow.getLastLoadedUrl());
        download(shadow.getJavascriptInterface("KuYinExt"), IMG + "gold.png", "ring");
        long size = Files.size(Paths.get("stubs/api-server/apiserver/img/gold.png"));
        // The download is complete when ring.png is as large as the source image.
        TestSupport.waitFor(() -> new File(ringtones(), "ring.png").length() == size);

        // With two history entries the WebView can go back, so back press calls goBack once
        // instead of finishing. The header's back image finishes the activity anyway.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://iring.diyring.cc/ring/1");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rtbPageBridgeBackAndSettingsTip() {
        // With the app-op left at its default, RTBActivity shows no tip, so the dialog only comes
        // from the denial below.
        Robolectric.buildActivity(RTBActivity.class).setup();
        assertNull(TestSupport.shownDialog());

        denyWriteSettings();
        RTBActivity activity = Robolectric.buildActivity(RTBActivity.class).setup().get();
        assertTrue(TestSupport.shownDialog() instanceof TipSettingDialog);
        TestSupport.shownDialog().findViewById(R.id.tv_cancel).performClick();
        assertNull(TestSupport.shownDialog());
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("https://vring.kuyin123.com/friend/YOUR_FRIEND_ID", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("KuYinExt") instanceof RTBActivity.KuYinExt);
        // With no WebView history, back press finishes the activity without calling goBack.
        activity.onBackPressed();
        assertEquals(0, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringFileNameIsStripped() {
        RingToneActivity activity = Robolectric.buildActivity(RingToneActivity.class).setup().get();
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("KuYinExt");
        // "../../evil" and "a/b/tone" keep only their last name part. The files land as evil.png
        // and tone.png directly in the ringtones folder, and no file or subfolder is created
        // elsewhere.
        download(bridge, IMG + "red.png", "../../evil");
        download(bridge, IMG + "blue.png", "a/b/tone");
        TestSupport.waitFor(() -> new File(ringtones(), "evil.png").length() > 0 && new File(ringtones(), "tone.png").length() > 0);
        assertFalse(new File(ringtones(), "../../evil.png").exists());
        assertFalse(new File(ringtones(), "a").exists());
    }
}
