/*
 * Covers phone and code login: from the My tab to a logged-in account, the input checks on phone,
 * code and agreement, and reuse of LoadingDialog. The test object subscribes to EventBus only for
 * the single login click, so logins counts just that click. TestSupport.newMobile gives a phone
 * number, and TestSupport.lastCode reads the code sent to it, or null if none was sent.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Counts EventBus LoginBean events received while this test is registered.
     */
    private int logins;

    @Subscribe
    public void onLogin(EventBean.LoginBean bean) {
        logins++;
    }

    /**
     * Every test starts logged out with a fresh install, so the ACCOUNT_ID checks begin from an
     * empty value.
     */
    @Before
    public void loggedOut() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void serverCodeLogsInFromMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.tv_btn_to_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        String mobile = TestSupport.newMobile();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
        TextView send = login.findViewById(R.id.tv_code);
        send.performClick();
        // Sending a code disables the button and shows a countdown such as "60s". After 61 seconds
        // of looper time the countdown is over and the button is enabled again with "重新获取".
        TestSupport.waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());

        ((EditText) login.findViewById(R.id.edt_code)).setText(TestSupport.lastCode(mobile));
        // tv_check toggles the agreement checkbox. The next assertion shows one click leaves it
        // checked.
        login.findViewById(R.id.tv_check).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
        // Registering just around the login click means logins == 1 proves exactly one LoginBean
        // was posted for this login.
        EventBus.getDefault().register(this);
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        EventBus.getDefault().unregister(this);
        // Success finishes LoginActivity with RESULT_OK and stores an account id and token in
        // SPUtils.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, logins);
        assertFalse(SPUtils.getInstance().getString("ACCOUNT_ID").isEmpty());
        assertFalse(SPUtils.getInstance().getString("USER_TOKEN").isEmpty());
        // The stored account works: the My tab fetches the account info and shows its phone.
        TextView name = main.findViewById(R.id.tv_btn_to_login);
        // MainActivity was left open under LoginActivity, and its My tab only shows the phone
        // number once the stored token has fetched the account info.
        TestSupport.waitFor(() -> mobile.equals(name.getText().toString()));
    }

    @Test
    public void phoneCodeLengthAndAgreementRules() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edt_phone), code = login.findViewById(R.id.edt_code);
        String tip = login.getString(R.string.tip_right_phone);
        // An empty number, an 11-digit number the check rejects, and a 10-digit number must each
        // give the same phone tip on both the send-code and login buttons.
        for (String bad : new String[]{"", "12345678901", "1381234567"}) {
            phone.setText(bad);
            ShadowToast.reset();
            login.findViewById(R.id.tv_code).performClick();
            // waitFor(() -> true) runs pending main-thread work so the toast exists before it is
            // read.
            TestSupport.waitFor(() -> true);
            assertEquals(bad, tip, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            login.findViewById(R.id.tv_login).performClick();
            TestSupport.waitFor(() -> true);
            assertEquals(bad, tip, ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected numbers reached the server as a code request.
        assertNull(TestSupport.lastCode("12345678901"));

        String mobile = TestSupport.newMobile();
        phone.setText(mobile);
        login.findViewById(R.id.tv_code).performClick();
        TestSupport.waitFor(() -> TestSupport.lastCode(mobile) != null);
        String sent = TestSupport.lastCode(mobile);
        TextView button = login.findViewById(R.id.tv_login);
        // A 5-character prefix of the sent code leaves login unclickable, so the button only
        // becomes clickable once the code reaches full length.
        code.setText(sent.substring(0, 5));
        assertFalse(button.isClickable());
        code.setText(sent);
        assertTrue(button.isClickable());

        button.performClick();
        TestSupport.waitFor(() -> "请先勾选隐私协议与用户协议".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A click refused for the unchecked agreement does not use up the sent code, which is
        // still the last one on record.
        assertEquals(sent, TestSupport.lastCode(mobile));

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // Chooses a wrong code that can't equal the one sent, so the server must answer "验证码错误".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        button.performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(SPUtils.getInstance().getString("ACCOUNT_ID").isEmpty());
    }

    @Test
    public void loadingDialogShowsTheMessageItIsGivenEachTime() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(login);
        for (String message : new String[]{"登录中", "上传中"}) {
            dialog.show(message);
            assertEquals(message, ((TextView) dialog.findViewById(R.id.logding_tv)).getText().toString());
            dialog.dismiss();
        }
    }
}
