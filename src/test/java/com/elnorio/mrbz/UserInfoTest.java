/*
 * Covers the profile screens after a real login: the nickname is edited through
 * UpdateUserInfoActivity, and the avatar is replaced from the album or the camera, cropped and
 * uploaded. storedUser logs in and opens MainActivity, whose My tab stores the phone, name and
 * avatar in SPUtils for UserInfoActivity to read. main is kept so that pause/resume makes the tab
 * fetch the profile again, and so tearDown can destroy it. Started screens are built from their
 * recorded intents, and their results are handed back with receiveResult, because Robolectric
 * delivers neither.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.UpdateUserInfoActivity;
import com.elnorio.mrbz.ui.activity.UserInfoActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage in
        // The manifest's FileProvider too: the camera and the crop screen reach the files through it.
        ProviderInfo files = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.elnorio.mrbz.fileprovider", PackageManager.GET_META_DATA);
        // The provider info is passed with its metadata, which holds FileProvider's path
        // configuration; without it, content Uris for the app's files could not be resolved.
        Robolectric.buildContentProvider(FileProvider.class).create(files);
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    /** Logs in; the My tab stores the server's user (phone, nickname, avatar) as it does after login. */
    private String storedUser() throws Exception {
        String mobile = TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting until USER_PHONE matches the new number means the profile reply has been stored
        // before any screen reads it.
        TestSupport.waitFor(() -> mobile.equals(SPUtils.getInstance().getString("USER_PHONE")));
        return mobile;
    }

    @Test
    public void nicknameIsEditedOnTheServerAndShownOnReturn() throws Exception {
        String mobile = storedUser();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView nick = info.findViewById(R.id.tv_nickName);
        // The number has 11 digits ("139" plus eight), so substring(7) is its last four; the
        // default nickname is that prefix followed by them.
        String name = "用户" + mobile.substring(7);
        assertEquals("(暂不支持修改)" + mobile, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(name, nick.getText().toString());

        nick.performClick();
        Intent request = TestSupport.started(info, UpdateUserInfoActivity.class);
        UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, request).setup().get();
        EditText field = edit.findViewById(R.id.edt_name);
        assertEquals(name, field.getText().toString());
        // The clear button empties the field and hides itself while the field is empty.
        edit.findViewById(R.id.img_cha).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.img_cha).getVisibility());
        edit.findViewById(R.id.tv_finish).performClick();
        // An empty name is refused with a toast, and the screen stays open.
        TestSupport.waitFor(() -> "还未输入昵称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // substring(9) takes the last two digits, so the new name differs from account to account.
        String newName = "星空" + mobile.substring(9);
        field.setText(newName);
        // Once the field has text, the clear button is shown again.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.img_cha).getVisibility());
        edit.findViewById(R.id.tv_finish).performClick();
        // The screen finishes only after the server's reply, so the test waits for it.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(newName, SPUtils.getInstance().getString("USER_NAME"));
        // The result is handed back by hand, and the nickname row redraws from the stored name.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(newName, nick.getText().toString());

        // The server holds the new name: the My tab's next refresh stores it again.
        SPUtils.getInstance().put("USER_NAME", "");
        // USER_NAME was blanked first, so a matching value after resume can only come from the
        // server's profile.
        main.pause().resume();
        TestSupport.waitFor(() -> newName.equals(SPUtils.getInstance().getString("USER_NAME")));
    }

    /** Picks "from album" or "camera" in the popup and returns the intent the app started. */
    private static Intent choose(UserInfoActivity info, String choice) {
        info.findViewById(R.id.rl_head).performClick();
        // Runs the posted work, so the popup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice).performClick();
        return shadowOf(info).getNextStartedActivity();
    }

    /** Runs the crop screen on the app's request and hands its result back; returns the new avatar address. */
    private static String cropAndUpload(UserInfoActivity info, String oldHead) {
        Intent request = TestSupport.started(info, UCropActivity.class);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        // During setup the crop screen finishes with RESULT_OK on its own, with no user input.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The upload's reply changes USER_IMG, so the test waits for it to differ from the
        // previous avatar before checking the toast.
        TestSupport.waitFor(() -> !oldHead.equals(SPUtils.getInstance().getString("USER_IMG")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        return SPUtils.getInstance().getString("USER_IMG");
    }

    private static void assertSquare(String url, int side) throws Exception {
        // The image is read back from its uploaded address, so the checks measure the file the
        // server stored, not the local crop.
        BufferedImage uploaded = ImageIO.read(new URL(url));
        assertEquals(side, uploaded.getWidth());
        assertEquals(side, uploaded.getHeight());
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedUploadedAndSaved() throws Exception {
        storedUser();
        // Granting both permissions up front lets the gallery and camera intents start without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        String serverHead = SPUtils.getInstance().getString("USER_IMG");

        // Album: the gallery hands back a 60x40 picture.
        Intent pick = choose(info, "从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.png");
        picture.getParentFile().mkdirs();
        // A 60x40 PNG is written to external storage, and a file Uri to it is returned as the
        // gallery's result.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String head = cropAndUpload(info, serverHead);
        assertTrue(head, head.startsWith("https://api.wallpaper.example/upload/head/"));
        // The crop squares the image to its shorter side, so 60x40 becomes 40.
        assertSquare(head, 40);

        // Camera: it writes a 30x50 photo to the Uri the app gave it; the crop starts a second later.
        Intent shot = choose(info, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        // The Uri in EXTRA_OUTPUT resolves through the content resolver, and writing a 30x50 JPEG
        // to it stands in for the photo.
        try (OutputStream out = info.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(30, 50, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(info).receiveResult(shot, Activity.RESULT_OK, null);
        // The simulated clock does not move on its own, and a plain idle() would leave the delayed
        // crop start pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        String cameraHead = cropAndUpload(info, head);
        // 30x50 is squared to its shorter side, 30.
        assertSquare(cameraHead, 30);

        // The server's profile holds the new avatar: the My tab's refresh stores it.
        SPUtils.getInstance().put("USER_IMG", "");
        // USER_IMG was blanked first, so the value that comes back after resume is the avatar the
        // server's profile holds.
        main.pause().resume();
        TestSupport.waitFor(() -> cameraHead.equals(SPUtils.getInstance().getString("USER_IMG")));
    }
}
