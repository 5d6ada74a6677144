/*
 * Tests for FeedBackActivityNew. The first reaches it from the mine tab, saves the QR image into
 * DCIM, checks that it decodes as a bitmap, and then sends the form. The second feeds in four
 * invalid content and contact pairs and checks the message for each, so the order of the form's
 * checks is part of what is tested.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorio.mrbz.ui.activity.FeedBackActivityNew;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void myTabFeedbackSavesQrAndSendsForm() {
        // Robolectric does not start content providers on its own, so Picasso's is set up before
        // any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // The mine tab builds its views after the tab switch, so the feedback entry is clicked
        // only once it exists.
        TestSupport.waitFor(() -> main.findViewById(R.id.llt_feedback) != null);
        main.findViewById(R.id.llt_feedback).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivityNew.class.getName(), intent.getComponent().getClassName());
        FeedBackActivityNew activity = Robolectric.buildActivity(FeedBackActivityNew.class, intent).setup().get();

        activity.findViewById(R.id.tv_save).performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((d, n) -> n.startsWith("每日壁纸") && n.endsWith(".png"));
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        ((EditText) activity.findViewById(R.id.edt_feedback)).setText("希望多一些星空壁纸");
        // The counter shows the characters typed against the 500 limit: the nine-character
        // sentence gives "9/500".
        assertEquals("9/500", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("13800000000");
        activity.findViewById(R.id.btn_right).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksRunInOrder() {
        FeedBackActivityNew activity = Robolectric.buildActivity(FeedBackActivityNew.class).setup().get();
        EditText content = activity.findViewById(R.id.edt_feedback);
        EditText contact = activity.findViewById(R.id.edt_phone);
        // Each row holds content, contact and the expected toast. Blank contact is reported only
        // after the content checks pass.
        String[][] cases = {
                {"", "13800000000", "还未输入反馈内容"},
                // over 500 is reported before the missing contact
                {"好".repeat(501), "", "最多输入500个字符～"},
                {"abc", "", "至少输入4个字符～"},
                // four spaces count as four characters
                {"    ", "", "还未输入联系方式"},
        };
        for (String[] c : cases) {
            content.setText(c[0]);
            contact.setText(c[1]);
            activity.findViewById(R.id.btn_right).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        content.setText("好".repeat(501));
        // The text is not cut at 500. The counter reads "501/500", and only the submit check
        // rejects the input.
        assertEquals("501/500", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        TestSupport.waitFor(() -> true);
        assertFalse(activity.isFinishing());
    }
}
