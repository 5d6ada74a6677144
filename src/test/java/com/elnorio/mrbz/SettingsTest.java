/*
 * Exercises SettingActivity in Robolectric, first logged out and then with a fresh account logged
 * in through TestSupport.login. myTabShowing opens MainActivity on the My tab and keeps it in
 * main, so it stays alive behind the settings screen and can be checked after logout. Robolectric
 * only records screens started by a click. Each test takes the recorded intent with
 * TestSupport.started or shadowOf and builds the next activity from it. Clipboard, toasts, SDK log
 * lines and the package manager are read or set through Robolectric shadows to check what the
 * clicks did outside the screen.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.ui.activity.AccountCancellationActivity;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.SettingActivity;
import com.elnorio.mrbz.ui.activity.WebActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.dialog.CancellationDialog;
import com.elnorio.mrbz.view.dialog.OutLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Resets the singleton stores and EventBus, so a login or cancellation flag from one test
        // cannot show up in another.
        TestSupport.freshInstall();
    }

    /**
     * main stays null in tests that never open MainActivity, so the null check keeps those
     * teardowns from failing.
     */
    @After
    public void tearDown() {
        // MyFragment leaves EventBus only when destroyed.
        if (main != null) main.pause().stop().destroy();
    }

    /** Logs in, opens the My tab and waits until the server's account info shows the phone. */
    private TextView myTabShowing(String mobile) {
        // setup() runs the activity through resume, so the My tab's account request is sent here.
        // The phone appears on the login button only after its reply is handled.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_mine).performClick();
        TextView toLogin = main.get().findViewById(R.id.tv_btn_to_login);
        TestSupport.waitFor(() -> mobile.equals(toLogin.getText().toString()));
        return toLogin;
    }

    @Test
    public void loggedOutSettingsRowsOpenTheirTargets() throws Exception {
        // No login follows freshInstall, so both account rows must stay hidden.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.tv_outlogin).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.rl_zhuxiao).getVisibility());

        s.findViewById(R.id.rl_yonghu).performClick();
        // Both agreement rows open WebActivity, and only the type extra ("1", then "2") tells them
        // apart.
        assertEquals("1", TestSupport.started(s, WebActivity.class).getStringExtra("type"));
        s.findViewById(R.id.rl_yinsi).performClick();
        assertEquals("2", TestSupport.started(s, WebActivity.class).getStringExtra("type"));

        // The file sits in a subfolder of the cache directory, which checks that clearing removes
        // nested files as well.
        File junk = new File(s.getCacheDir(), "img/old.tmp");
        junk.getParentFile().mkdirs();
        new FileOutputStream(junk).close();
        s.findViewById(R.id.rl_huancun).performClick();
        // The test waits for the success toast before checking the file, because the deletion may
        // finish after the click returns.
        TestSupport.waitFor(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());

        s.findViewById(R.id.rl_quanxian).performClick();
        Intent details = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data is a package: URI naming this app, which points the system details screen at
        // it.
        assertEquals("package:com.elnorio.mrbz", details.getDataString());

        // Share goes through the WeChat SDK, which on a phone without WeChat registers and sends nothing.
        ShadowLog.clear();
        // withText looks only at touchable views, so this finds the clickable row by its label.
        TestSupport.withText(s.getWindow().getDecorView(), "分享给好友").performClick();
        // Without the messaging app installed, the SDK's own log lines under this tag are the only
        // trace the share leaves.
        List<String> sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().map(i -> i.msg).collect(Collectors.toList());
        assertTrue(sdk.contains("register app failed for wechat app signature check failed"));
        assertTrue(sdk.contains("sendReq failed for wechat app signature check failed"));
        // Nothing is started, so a failed share does not fall back to another screen.
        assertNull(shadowOf(s).getNextStartedActivity());

        // Copy the WeChat id: without WeChat the delayed step asks to install it, with WeChat it opens it.
        View copy = TestSupport.withText(s.getWindow().getDecorView(), "联系客服（复制微信号）");
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is on the clipboard as soon as the click returns, before the toast or the delayed
        // step.
        assertEquals("wechat_example01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TestSupport.waitFor(() -> "微信号已复制".equals(ShadowToast.getTextOfLatestToast()));
        // The follow-up step is posted with a delay. idle() in waitFor would leave it pending, so
        // the simulated clock is moved on 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("您还没有安装微信，请先安装软件", ShadowToast.getTextOfLatestToast());
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager pm = shadowOf(s.getPackageManager());
        // Registering a launcher activity with a MAIN/LAUNCHER filter makes the package manager
        // report the app as installed and launchable, so the same click now starts it.
        pm.addActivityIfNotPresent(wx);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(wx, launcher);
        copy.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(wx, shadowOf(s).getNextStartedActivity().getComponent());
    }

    @Test
    public void logoutClearsTheUserAndTheMyTabFollows() throws Exception {
        // The login button is kept so the My tab can be checked after the settings screen logs
        // out.
        TextView toLogin = myTabShowing(TestSupport.login());
        main.get().findViewById(R.id.llt_setting).performClick();
        // The settings screen is built from the intent MainActivity recorded for it.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, TestSupport.started(main.get(), SettingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_outlogin).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_zhuxiao).getVisibility());

        s.findViewById(R.id.tv_outlogin).performClick();
        Dialog dialog = TestSupport.shownDialog();
        assertTrue(dialog instanceof OutLoginDialog);
        // Confirming clears ACCOUNT_ID, USER_TOKEN and USER_PHONE to empty strings, and the
        // settings screen hides both account rows right away.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("", SPUtils.getInstance().getString("ACCOUNT_ID"));
        assertEquals("", SPUtils.getInstance().getString("USER_TOKEN"));
        assertEquals("", SPUtils.getInstance().getString("USER_PHONE"));
        assertEquals(View.GONE, s.findViewById(R.id.tv_outlogin).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.rl_zhuxiao).getVisibility());
        // The My tab behind redraws from the OutLogin event, before it is resumed.
        assertEquals("点击登录", toLogin.getText().toString());
        // The description under the button comes back with the login prompt.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tv_login_desc).getVisibility());
    }

    @Test
    public void accountCancellationIsAskedOnceUntilClosed() throws Exception {
        String mobile = TestSupport.login();
        myTabShowing(mobile);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // before and the check after the click bound cancelTime, so it must be the confirm click's
        // clock in milliseconds.
        long before = System.currentTimeMillis();
        s.findViewById(R.id.rl_zhuxiao).performClick();
        Dialog dialog = TestSupport.shownDialog();
        assertTrue(dialog instanceof CancellationDialog);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("isCancel"));
        long time = SPUtils.getInstance().getLong("cancelTime");
        assertTrue(time >= before && time <= System.currentTimeMillis());

        AccountCancellationActivity c = Robolectric.buildActivity(AccountCancellationActivity.class,
                TestSupport.started(s, AccountCancellationActivity.class)).setup().get();
        // The expected text uses the same pattern as the screen, with two spaces between date and
        // time, in the JVM's default locale and time zone.
        assertEquals("注销申请时间：" + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(time)),
                ((TextView) c.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("注销账号：" + mobile, ((TextView) c.findViewById(R.id.tv_user)).getText().toString());

        // Later taps go straight to the screen without asking.
        s.findViewById(R.id.rl_zhuxiao).performClick();
        // With isCancel set, a tap opens the cancellation screen directly and no new dialog is
        // showing.
        assertNull(TestSupport.shownDialog());
        TestSupport.started(s, AccountCancellationActivity.class);

        c.findViewById(R.id.tv_close).performClick();
        // Closing clears isCancel and finishes the screen, so the next tap asks again.
        assertFalse(SPUtils.getInstance().getBoolean("isCancel"));
        assertTrue(c.isFinishing());
        s.findViewById(R.id.rl_zhuxiao).performClick();
        assertTrue(TestSupport.shownDialog() instanceof CancellationDialog);
    }
}
