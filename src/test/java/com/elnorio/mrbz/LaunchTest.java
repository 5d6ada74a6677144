/*
 * Checks that the manifest's launcher is SplashActivity and that a fresh install shows the
 * ProxyDialog privacy consent with its "同意" button text.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.elnorio.mrbz.ui.activity.SplashActivity;
import com.elnorio.mrbz.view.dialog.ProxyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void launcherFromManifestShowsPrivacyConsentOnFirstRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        // The launcher class is read from the manifest's launch intent, not named directly, so the
        // test also checks what the manifest declares.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        assertTrue(launcher == SplashActivity.class);
        Robolectric.buildActivity(launcher, intent).setup();
        // The consent dialog has to be showing right after setup(), with no looper time passed.
        Dialog dialog = TestSupport.shownDialog();
        assertTrue(dialog instanceof ProxyDialog);
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("同意"));
    }
}
