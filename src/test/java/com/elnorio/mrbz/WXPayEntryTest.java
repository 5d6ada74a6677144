/*
 * Robolectric tests of WXPayEntryActivity, the screen that receives WeChat pay results. deliver
 * packs a PayResp with the given errCode into a bundle and sends it through opensdk's
 * MMessageActV2, then builds the activity from the intent that the send started. The first test
 * goes through the app's VIP purchase to create and submit a real order on ApiServer. It then
 * delivers success and counts the order queries that follow in ShadowLog. The second test delivers
 * cancel and failure codes and checks the toast for each.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.widgets.PayMethodDialog;
import com.elnorio.mrbz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    @After
    public void tearDown() {
        // Only the first test builds main; destroying it keeps the activity from living on into
        // later tests.
        if (main != null) main.pause().stop().destroy();
    }

    private static boolean logged(String tag, String text) {
        // True once any log entry under the tag contains the text; the waits below poll this.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** WeChat's pay result, sent to the app's entry activity the way WeChat sends it (opensdk's MMessageActV2). */
    private static WXPayEntryActivity deliver(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send must report success, and the intent it started is popped from the application's
        // queue to build the activity.
        assertTrue(MMessageActV2.send(app, args));
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void paidResultMakesTheMyTabQueryTheUnpaidOrderUntilItGivesUp() throws Exception {
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_mine).performClick();
        main.get().findViewById(R.id.llt_open_vip).performClick();
        Dialog vip = TestSupport.shownDialog();
        // Buying waits until the dialog's load has logged success.
        TestSupport.waitFor(() -> logged("asd", "onLoadSuccess"));
        vip.findViewById(R.id.tv_buy).performClick();
        TestSupport.waitFor(() -> TestSupport.shownDialog() instanceof PayMethodDialog);
        TestSupport.shownDialog().findViewById(R.id.tv_wechat).performClick();
        // The order is created and submitted, and its pay request handed to the WeChat SDK (no WeChat here).
        TestSupport.waitFor(() -> logged("MicroMsg.SDK.WXApiImplV10", "sendReq failed for wechat app signature check failed"));
        // ApiServer gives order ids a "WP" prefix, so a stored id of that form came from order
        // creation.
        assertTrue(SPUtils.getInstance().getString("ORDER_ID").startsWith("WP"));

        // Cleared so that only queries made after the pay result are counted.
        ShadowLog.clear();
        // errCode 0 is the SDK's success code, and the entry screen must close at once.
        assertTrue(deliver(0).isFinishing());
        TestSupport.waitFor(() -> "支付结果查询失败,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // The server still has it unpaid: asked once, then three more times.
        assertEquals(4, ShadowLog.getLogsForTag("AResultResponseBodyConverter").stream()
                .filter(item -> item.msg.contains("NOTPAY")).count());
        assertFalse(SPUtils.getInstance().getBoolean("IS_VIP"));
    }

    @Test
    public void cancelledOrFailedPaymentIsToldAndTheScreenCloses() {
        // -2 and -1 are the SDK's user-cancel and general-error codes.
        assertTrue(deliver(-2).isFinishing());
        TestSupport.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deliver(-1).isFinishing());
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
