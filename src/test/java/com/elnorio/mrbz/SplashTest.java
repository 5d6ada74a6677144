/*
 * Checks the first-run privacy dialog of SplashActivity in Robolectric. Agreeing creates the
 * device id, loads base info into AppPreference and opens MainActivity. Disagreeing finishes the
 * splash without any of that. The agreement flag itself is stored only after a later version
 * check, and a second launch then skips the dialog. nextStarted polls through TestSupport.waitFor
 * because the start comes after the click has returned.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.entity.Classification;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.SplashActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DeviceIDHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent queued; the get that follows removes it, so the next call sees a
        // later start.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agreeInitialisesLoadsBaseInfoOpensMainAndLaterRunSkipsDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.shownDialog().findViewById(R.id.tv_agree).performClick();
        // A non-empty UUID shows that agreeing runs initialisation; the disagree test expects it
        // to stay empty.
        assertFalse(DeviceIDHelper.getUUID().isEmpty());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The four category titles must come back in the server's order.
        assertEquals(Arrays.asList("风景", "动漫", "萌宠", "简约"), JSON.parseArray(AppPreference.getInstance().getClassification(),
                Classification.class).stream().map(c -> c.title).collect(Collectors.toList()));
        assertTrue(JSON.parseArray(AppPreference.getInstance().getHotSearch()).contains("星空"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(Arrays.asList("首页", "分类", "我的"), TestSupport.texts(main.findViewById(R.id.rg_tab_content)));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The agreement is not yet stored when MainActivity opens.
        assertFalse(AppPreference.getInstance().getPrivacyAgreed());
        // The version check 500 ms later finds no newer version: its UpDateMessage records the agreement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(AppPreference.getInstance().getPrivacyAgreed());
        // Umeng's init finds its asms module: no "SDK 初始化失败" toast.
        assertNull(ShadowToast.getLatestToast());

        // With the agreement now stored, a new splash shows no dialog and goes straight to
        // MainActivity.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(TestSupport.shownDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(later).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesSplashWithoutInitialising() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.shownDialog().findViewById(R.id.tv_disagree).performClick();
        long t = System.currentTimeMillis();
        // Waits over 500 ms of real time while idling the looper, so background replies and due
        // tasks have had a chance to run before the checks.
        TestSupport.waitFor(() -> System.currentTimeMillis() - t > 500);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", DeviceIDHelper.getUUID());
        // Base info was never loaded, so classification is still the empty JSON array that a fresh
        // install holds.
        assertEquals("[]", AppPreference.getInstance().getClassification());
    }
}
