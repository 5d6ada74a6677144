/*
 * Three Robolectric tests of the feedback list screen and the screens it opens. The first walks
 * the five category rows, checks the type and title each sends to FeedbackActivity, and then
 * submits the form opened from the last row. The second checks the form's blank and too-short
 * messages and the 300-character cap together with cursor handling. The third opens the privacy
 * dialog from row 6 and runs account cancellation three ways: logged out, logged in with
 * confirmation, and again while the application is pending.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorio.mrbz.ui.activity.AccountCancellationActivity;
import com.elnorio.mrbz.ui.activity.FeedbackActivity;
import com.elnorio.mrbz.ui.activity.FeedbackListActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.dialog.CancellationDialog;
import com.elnorio.mrbz.view.dialog.ProxyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListTest {

    /** Row i of the list screen (0 is the title bar). */
    private static TextView row(FeedbackListActivity list, int i) {
        // Rows are found by position inside the content view's first child, so any reordering of
        // that layout, or the title bar no longer being child 0, breaks every lookup.
        return (TextView) ((ViewGroup) list.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void categoriesOpenFormAndCommitSends() {
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        // Each pair is the expected row text and the type extra sent for it, in row order starting
        // at row 1.
        String[][] categories = {{"界面优化", "UI"}, {"壁纸问题", "CONTENT"}, {"功能相关", "FUNCTION"},
                {"其他问题", "OTHER"}, {"产品建议", "PROD_SUGGEST"}};
        Intent intent = null;
        for (int i = 0; i < categories.length; i++) {
            String[] c = categories[i];
            assertEquals(c[0], row(list, i + 1).getText().toString());
            row(list, i + 1).performClick();
            // Each click leaves one recorded intent to read back. The loop keeps the last one, for
            // 产品建议, and the form below is built from it.
            intent = shadowOf(list).getNextStartedActivity();
            assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[1], intent.getStringExtra("type"));
            assertEquals(c[0], intent.getStringExtra("title"));
        }
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("产品建议", ((TextView) form.findViewById(R.id.tv_feedback_category)).getText().toString());
        ((EditText) form.findViewById(R.id.et_feedback)).setText("  希望增加分类筛选  ");
        assertTrue(form.findViewById(R.id.tv_commit).isEnabled());
        form.findViewById(R.id.tv_commit).performClick();
        // Submission finishes asynchronously, so the test waits for the form to finish before
        // reading the toast.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("感谢您的反馈～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formTrimsChecksAndCutsAt300KeepingCursor() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("type", "UI").putExtra("title", "界面优化")).setup().get();
        EditText input = form.findViewById(R.id.et_feedback);
        View commit = form.findViewById(R.id.tv_commit);
        // Four spaces give the empty message and "  ab  " gives the four-character one. Both
        // inputs are judged after trimming, since the raw lengths are 4 and 6.
        input.setText("    ");
        commit.performClick();
        TestSupport.waitFor(() -> "不能为空～".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("  ab  ");
        commit.performClick();
        TestSupport.waitFor(() -> "最少4个字符～".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // typing 5 characters at position 100 of 299 goes over 300: the end is cut, the cursor stays after them
        input.setText("a".repeat(299));
        input.setSelection(100);
        // 299 + 5 = 304, so four characters are cut from the end. The result is 100 a's, 5 b's and
        // 195 a's, 300 in total, with the cursor at 100 + 5 = 105.
        input.getText().insert(100, "bbbbb");
        assertEquals(300, input.getText().length());
        assertEquals("a".repeat(100) + "bbbbb" + "a".repeat(195), input.getText().toString());
        assertEquals(105, Selection.getSelectionEnd(input.getText()));
        // pasting past the limit with the cursor at the end leaves it at 300
        input.setSelection(300);
        // 300 + 70 = 370, so all 70 appended characters are dropped and the cursor stays at 300.
        input.getText().append("d".repeat(70));
        assertEquals(300, input.getText().length());
        assertEquals(300, Selection.getSelectionEnd(input.getText()));
    }

    @Test
    public void privacyRowAndAccountCancellation() throws Exception {
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        // The account-cancellation row, used for all three attempts below.
        View cancel = list.findViewById(R.id.tv_zhanghao_zhuxiao);
        assertEquals("隐私政策", row(list, 6).getText().toString());
        row(list, 6).performClick();
        // Row 6 shows a ProxyDialog. It is dismissed here so that the later shownDialog checks see
        // a new dialog.
        assertTrue(TestSupport.shownDialog() instanceof ProxyDialog);
        TestSupport.shownDialog().dismiss();

        // logged out: the server refuses and nothing opens
        SPUtils.getInstance().put("ACCOUNT_ID", "");
        cancel.performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());

        // login returns the phone it used. USER_PHONE is then blanked to check that the
        // cancellation flow stores it again.
        String mobile = TestSupport.login();
        SPUtils.getInstance().put("USER_PHONE", "");
        // Read before the click so that CANCEL_TIME can be bounded between this clock read and the
        // one in the assertion.
        long before = System.currentTimeMillis();
        cancel.performClick();
        TestSupport.waitFor(() -> TestSupport.shownDialog() instanceof CancellationDialog);
        TestSupport.shownDialog().findViewById(R.id.tv_ok).performClick();
        Intent[] started = new Intent[1];
        // The screen starts asynchronously. The assignment inside the wait condition keeps the
        // first intent that appears, so it is not lost to a second read.
        TestSupport.waitFor(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(AccountCancellationActivity.class.getName(), started[0].getComponent().getClassName());
        long applied = Long.parseLong(SPUtils.getInstance().getString("CANCEL_TIME"));
        assertTrue(applied >= before && applied <= System.currentTimeMillis());
        assertEquals(mobile, SPUtils.getInstance().getString("USER_PHONE"));
        Activity status = Robolectric.buildActivity(AccountCancellationActivity.class, started[0]).setup().get();
        // The status screen must show the stored millisecond value as formatted by
        // getDateToString.
        assertTrue(TestSupport.texts(status.getWindow().getDecorView()).contains("注销申请时间：" + AccountCancellationActivity.getDateToString(applied)));

        // the application is now AUDITING: the row goes straight to the status screen
        SPUtils.getInstance().put("CANCEL_TIME", "");
        cancel.performClick();
        TestSupport.waitFor(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(AccountCancellationActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(String.valueOf(applied), SPUtils.getInstance().getString("CANCEL_TIME"));
        assertFalse(TestSupport.shownDialog() instanceof CancellationDialog);
    }
}
