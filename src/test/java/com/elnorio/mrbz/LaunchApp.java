package com.elnorio.mrbz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric as the host launches the manifest's launcher activity
 * (with the stand-in API server running) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        TestSupport.waitFor(() -> true);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + TestSupport.texts(activity.getWindow().getDecorView()));
        Dialog dialog = TestSupport.shownDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
        }
    }
}
