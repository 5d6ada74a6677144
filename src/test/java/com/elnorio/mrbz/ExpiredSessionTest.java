/*
 * Two session-recovery cases, each starting from a fresh install and a real login. In the first, a
 * bad token is stored. The account request then clears the token, the account id and the phone,
 * starts LoginActivity with a task-clearing flag, and the tab switches to its logged-out label. In
 * the second, only the account id is replaced by "1". The stored id then changes to a new numeric
 * one while the token stays and no activity starts.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "我的" tab asks for the account on every resume, with the stored accountId and wallpaperToken. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest {

    @Before
    public void freshInstall() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void unknownTokenLogsOutAndOpensLogin() throws Exception {
        // Stores working credentials first; the next two lines then overwrite only the phone and
        // the token.
        TestSupport.login();
        SPUtils.getInstance().put("USER_PHONE", "13800000000");
        SPUtils.getInstance().put("USER_TOKEN", "expired-token");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView toLogin = main.get().findViewById(R.id.tv_btn_to_login);
        // The token is emptied only after the server answers, hence the wait. The id and phone are
        // asserted right after without waiting, so they must already be empty once the token is.
        TestSupport.waitFor(() -> SPUtils.getInstance().getString("USER_TOKEN").isEmpty());
        assertEquals("", SPUtils.getInstance().getString("ACCOUNT_ID"));
        assertEquals("", SPUtils.getInstance().getString("USER_PHONE"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the login screen replaces the whole task rather
        // than sitting on top of the main screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The tab showed the stored phone on resume; OutLogin makes it show the logged-out state.
        TestSupport.waitFor(() -> "点击登录".equals(toLogin.getText().toString()));
        main.pause().stop().destroy();
    }

    @Test
    public void unknownAccountIdIsReplacedByTheServersNewOne() throws Exception {
        TestSupport.login();
        String accountId = SPUtils.getInstance().getString("ACCOUNT_ID");
        String token = SPUtils.getInstance().getString("USER_TOKEN");
        SPUtils.getInstance().put("ACCOUNT_ID", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Any replacement differs from "1", so the wait ends as soon as a new id is stored.
        TestSupport.waitFor(() -> !"1".equals(SPUtils.getInstance().getString("ACCOUNT_ID")));
        String id = SPUtils.getInstance().getString("ACCOUNT_ID");
        // The id must be all digits and differ from the one stored at login, so an id that is
        // restored or left unchanged fails.
        assertTrue(id, id.matches("\\d+"));
        assertNotEquals(accountId, id);
        assertEquals(token, SPUtils.getInstance().getString("USER_TOKEN"));
        // Nothing may start: an unknown id alone does not log the user out, and the token stays as
        // it was.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.pause().stop().destroy();
    }
}
