package com.elnorio.mrbz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start command: Robolectric as the host launches the manifest's launcher activity
 * (with the stand-in API server running) and prints what the screen shows. With -Dlaunch.tap=TEXT
 * it then taps the shown dialog's button of that text, starts the screen that opens and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String tap = System.getProperty("launch.tap");
        if (tap == null || TestSupport.shownDialog() == null) return;
        TestSupport.withText(TestSupport.shownDialog().getWindow().getDecorView(), tap).performClick();
        TestSupport.waitFor(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) start(next);
        else System.out.println("Closed: " + activity.getClass().getSimpleName());
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.waitFor(() -> true);
        // What shows within a second of the start (MainActivity's version check runs after 500 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + TestSupport.texts(activity.getWindow().getDecorView()));
        Dialog dialog = TestSupport.shownDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        return activity;
    }
}
