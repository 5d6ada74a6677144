/*
 * Shows the signed-in user's stored phone, nickname and avatar, and lets the avatar be replaced
 * from the gallery or the camera. A tap on the head row opens a picker popup, whose callback
 * checks permissions and then opens the gallery or starts a capture into a fixed file.
 * onActivityResult routes each result. Gallery and camera images go into a square UCrop session
 * that writes to the cache directory. The crop is uploaded as multipart, and the returned value is
 * then sent in a JSON profile update. Only after both calls succeed is the avatar saved to
 * preferences and shown. imageUri and cropImageUri are shared by the capture step, the delayed
 * crop handler and result handling.
 */
package com.elnorio.mrbz.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.FileUtils;
import com.elnorio.mrbz.utils.PhotoUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.view.SelecterPicPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;

    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.divider)
    View divider;

    /**
     * Capture target set by takePhoto; mCropHandler later reads it as the crop source after a
     * camera result.
     */
    private Uri imageUri;
    /**
     * Output of the current crop, replaced with a new timestamped cache file each time a crop
     * starts.
     */
    private Uri cropImageUri;
    private static final int CODE_GALLERY_REQUEST = 0xa0;//打开相册
    private static final int CODE_CAMERA_REQUEST = 0xa1;//打开相机
    public static final String TAG = "UserInfoActivity";

    /**
     * Popup callback where type "1" opens the gallery, "2" takes a photo, and any other value does
     * nothing. If either permission is missing it only requests both with code 111, so the chosen
     * action does not run on this tap.
     */
    private SelecterPicPopup.SelecterInterfaces selecterInterfaces = new SelecterPicPopup.SelecterInterfaces() {
        @Override
        public void selecterType(String type) {
            if (hasStoragePermission()) {

                switch (type) {
                    case "1":
                        PhotoUtils.openPic(mContext, CODE_GALLERY_REQUEST);
                        break;
                    case "2":
                        takePhoto();
                        break;
                }

            } else {
                EasyPermissions.requestPermissions(UserInfoActivity.this, getString(R.string.rationale_location_contacts)
                        , 111, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        }

        @Override
        public void cancle() {

        }
    };


    /**
     * Bound to the looper of the thread that constructs the activity. It starts a 1:1 crop of
     * imageUri into a fresh file such as mrbz_<millis>.jpg in the cache dir. If imageUri was lost
     * it rebuilds the same fixed "temp" URI that takePhoto uses.
     */
    private Handler mCropHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            File file = new File(getCacheDir(), "/mrbz_" + System.currentTimeMillis() + ".jpg");
            if (imageUri == null) {
                imageUri = getOutputMediaFileUri(mContext, "temp");
            }
            cropImageUri = Uri.fromFile(file);
            UCrop.of(imageUri, cropImageUri)
                    .withAspectRatio(1, 1)
                    .start(mContext);

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("个人信息");
        initData();
        initClick();
    }

    /**
     * Fills the views from the three SPUtils keys written elsewhere. The avatar is circle-cropped,
     * and the touxiang drawable is shown when the load fails.
     */
    private void initData() {


        String phone = SPUtils.getInstance().getString("USER_PHONE");
        String name = SPUtils.getInstance().getString("USER_NAME");
        String img = SPUtils.getInstance().getString("USER_IMG");


        tvPhone.setText("(暂不支持修改)" + phone);
        tvNickName.setText(name + "");

        RequestOptions requestOptions = new RequestOptions()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.touxiang);

        Glide.with(mContext).load(img)
                .apply(requestOptions).into(imgHead);
    }

    private void initClick() {
        rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelecterPicPopup selecterPicPopup = new SelecterPicPopup(mContext, selecterInterfaces);
                selecterPicPopup.showPopupWindow();
            }
        });
        // Request code 102 ties this launch to the branch in onActivityResult that re-reads
        // USER_NAME.
        tvNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, UpdateUserInfoActivity.class), 102);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // 执行拍照前，应该先判断SD卡是否存在
        if (hasSdcard()) {
            // The fixed name "temp" makes every capture overwrite the same file. The URI is kept
            // in the field so the crop can read it after the camera returns.
            imageUri = getOutputMediaFileUri(mContext, "temp");
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        } else {
            Toast.makeText(mContext, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 获取拍照输出文件的uri
     */
    public static Uri getOutputMediaFileUri(Context context, String type) {
        File file = null;
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            /**创建文件夹**/
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            //这里只是新建了一个文件夹的路径，还有拼接上文件的名称
            file = new File(mediaStorageDir.getPath() + File.separator + "/Pictures/" + type + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //根据版本获取uri
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.elnorio.mrbz.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when both storage write and camera are granted; the popup callback needs both
     * before either action.
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results of any request are ignored, leaving the avatar and the
        // stored values unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 当取图片时
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {

                        // A timestamped name gives each crop its own output file in the cache dir.
                        cropImageUri = Uri.fromFile(new File(getCacheDir(), "/mrbz_" + System.currentTimeMillis() + ".jpg"));

                        // PhotoUtils turns the gallery's content URI into a file path. That path
                        // is re-wrapped below as a file or FileProvider URI using the same version
                        // rule as getOutputMediaFileUri.
                        String realPathFromUri = PhotoUtils.getPath(mContext, data.getData());
                        Uri pathUri = Uri.parse(realPathFromUri);

                        // 创建File对象，用于存储选择的照片
                        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        // 如果不存在，则创建
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdirs();
                        }
                        //根据版本获取uri
                        Uri sourceUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sourceUri = FileProvider.getUriForFile(mContext, "com.elnorio.mrbz.fileprovider", new File(pathUri.getPath()));
                        } else {
                            sourceUri = Uri.fromFile(new File(pathUri.getPath()));
                        }

                        UCrop.of(sourceUri, cropImageUri)
                                .withAspectRatio(1, 1)
                                .start(mContext);

                    } else {
                        Toast.makeText(mContext, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case CODE_CAMERA_REQUEST:

                    // The crop is started 1000 ms later by mCropHandler rather than here. The
                    // message's what value is not read.
                    mCropHandler.sendEmptyMessageDelayed(0, 1000);
                    break;


                // UCrop.getOutput reads the cropped file's URI from the result intent. The loading
                // shown here is hidden by an upload error or when the profile update finishes.
                case UCrop.REQUEST_CROP:

                    Uri resultUri = UCrop.getOutput(data);

                    File file = FileUtils.getFileByPath(resultUri.getPath());

                    showLoading();
                    uploadImage(file);

                    break;

                // Returning from UpdateUserInfoActivity re-reads the nickname, since that screen
                // stores it under USER_NAME.
                case 102:

                    tvNickName.setText(SPUtils.getInstance().getString("USER_NAME") + "");

                    break;
            }

        }

    }


    /**
     * Sends the file as a multipart part named "multipartFile" with an octet-stream type, together
     * with the two fixed fields. On success, loading is left visible and data.result is passed
     * straight to updateHeadImg. On error, the message is toasted and loading is hidden.
     */
    private void uploadImage(File file) {

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("multipartFile", file.getName(), fileBody);


        ApiManager.getInstance().create(AuthApi.class)
                .uploadHead(filePart, "head", "WALLPAPER")
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult data) {
                        updateHeadImg(data.result);
                    }

                    @Override
                    public void onLoadError(String msg) {
                        ToastHelper.showToast(msg);
                        hideLoading();
                    }
                });

    }

    /**
     * Adds the account and app fields to ApiHelper.baseParams and posts the result as JSON.
     * Preferences and the image view change only after the server accepts it. On error, USER_IMG
     * keeps its old value, although the file has already been uploaded.
     */
    private void updateHeadImg(final String headImg) {

        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        jsonObject.addProperty("appName", "WALLPAPER");
        jsonObject.addProperty("brand", android.os.Build.BRAND);
        jsonObject.addProperty("channel", "mkxm");
        jsonObject.addProperty("headImg", headImg);


        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());

        ApiManager.getInstance().create(AuthApi.class)
                .updatePerson(requestBody)
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult data) {

                        SPUtils.getInstance().put("USER_IMG", headImg);

                        RequestOptions requestOptions = new RequestOptions()
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .error(R.drawable.touxiang);

                        Glide.with(mContext).load(headImg)
                                .apply(requestOptions).into(imgHead);

                        ToastHelper.showToast("修改成功");
                        hideLoading();
                    }

                    @Override
                    public void onLoadError(String msg) {
                        ToastHelper.showToast(msg);
                        hideLoading();
                    }
                });
    }

}
