/*
 * Checks the My tab in MainActivity, logged out and logged in: where each row leads, the name,
 * description and avatar shown, the VIP flag the server sets, and a VIP purchase that stays
 * unpaid. myTab builds the activity and selects the tab. opens clicks a row and returns the class
 * name of the started activity. banner reads the resource id the VIP banner drawable was made
 * from.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.FeedBackActivityNew;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.SettingActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.widgets.PayMethodDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;



@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void loggedOut() throws Exception {
        TestSupport.freshInstall();
    }

    private static ActivityController<MainActivity> myTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_mine).performClick();
        return main;
    }

    private static String opens(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // getNextStartedActivity also removes the intent, so consecutive opens calls each see only
        // their own click's intent.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static int banner(MainActivity main) {
        // Robolectric records the resource id a drawable was inflated from, so the banner's state
        // is compared by resource, not by pixels.
        return shadowOf(((ImageView) main.findViewById(R.id.iv_vip_banner)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsLoginStateAndServerVipFlag() throws Exception {
        ActivityController<MainActivity> tab = myTab();
        MainActivity main = tab.get();
        TextView name = main.findViewById(R.id.tv_btn_to_login);
        View desc = main.findViewById(R.id.tv_login_desc);
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.VISIBLE, desc.getVisibility());
        // Logged out, both VIP entry points lead to LoginActivity, while feedback and settings
        // open directly.
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.llt_open_vip));
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.iv_vip_banner));
        assertEquals(FeedBackActivityNew.class.getName(), opens(main, R.id.llt_feedback));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.llt_setting));

        String mobile = TestSupport.login();
        // The tab picks up the new login only when it resumes, so the activity is paused and
        // resumed after TestSupport.login.
        tab.pause().resume();
        TestSupport.waitFor(() -> mobile.equals(name.getText().toString()));
        assertEquals(View.GONE, desc.getVisibility());
        // The avatar is the server's head image, loaded into the head view.
        String avatar = SPUtils.getInstance().getString("USER_IMG");
        assertTrue(avatar.startsWith(ApiHelper.BASE_URI));
        ImageView head = main.findViewById(R.id.img_head);
        TestSupport.waitFor(() -> {
            // Glide keeps its Request in the view's tag. The load is accepted only once complete,
            // and only if its model is the avatar URL stored from the server.
            Request load = (Request) head.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return load.isComplete() && load.toString().contains("model=" + avatar + ",");
        });

        // A stale VIP flag shows the VIP banner only until the account info says otherwise.
        SPUtils.getInstance().put("IS_VIP", true);
        tab.pause().resume();
        TestSupport.waitFor(() -> !SPUtils.getInstance().getBoolean("IS_VIP"));
        assertEquals(R.mipmap.ic_no_vip_banner, banner(main));
    }

    @Test
    public void openVipBuysThroughAlipayAndStaysUnpaid() throws Exception {
        TestSupport.login();
        MainActivity main = myTab().get();
        main.findViewById(R.id.llt_open_vip).performClick();
        // The sheet gives no sign that its product list has loaded, so the test waits for all
        // requests to finish before pressing buy.
        TestSupport.requestsDone(); // the VIP sheet shows no sign of its product list
        TestSupport.shownDialog().findViewById(R.id.tv_buy).performClick();
        TestSupport.waitFor(() -> TestSupport.shownDialog() instanceof PayMethodDialog);
        assertTrue(TestSupport.texts(TestSupport.shownDialog().getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("支付宝支付", "微信支付")));
        TestSupport.shownDialog().findViewById(R.id.tv_alipay).performClick();
        // Choosing Alipay creates an order, which is stored with an id starting "WP". The payment
        // then fails, so IS_VIP stays false and the non-VIP banner remains.
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SPUtils.getInstance().getString("ORDER_ID").startsWith("WP"));
        assertFalse(SPUtils.getInstance().getBoolean("IS_VIP"));
        assertEquals(R.mipmap.ic_no_vip_banner, banner(main));
    }
}
