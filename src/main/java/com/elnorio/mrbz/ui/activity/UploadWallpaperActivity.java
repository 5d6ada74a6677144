/*
 * mList feeds the grid and starts with the add tile, and gallery picks append image items through
 * the adapter. Tapping upload clears mUrls and calls uploadNext at index 1. Each step sends one
 * file, waits for its answer, records the returned address and moves to the next index. Once the
 * index passes the end of the list, submit posts all addresses as JSON. The loading dialog stays
 * up from the first upload until the final answer or the first error.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.AddWallpaperAdapter;
import com.elnorio.mrbz.entity.AddWallpaperBean;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.PhotoUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Picks wallpapers from the gallery (the "add" tile is always first), uploads each picked file and
 * then submits the uploaded addresses for review.
 */
public class UploadWallpaperActivity extends BaseActivity {
    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * same value.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;

    /**
     * onCreate puts the add tile at index 0; the adapter is built over this list, and the upload
     * reads file paths from it by index.
     */
    private final List<AddWallpaperBean> mList = new ArrayList<>();
    /**
     * Holds the addresses returned by the upload service, in the same order as the files sent.
     */
    private final List<String> mUrls = new ArrayList<>();
    private AddWallpaperAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_wallpaper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the adapter is created, so the add tile is at position 0 from the first
        // layout.
        mList.add(new AddWallpaperBean("add", null));
        RecyclerView rvWallpaper = findViewById(R.id.rv_wallpaper);
        // Three tiles per row.
        rvWallpaper.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddWallpaperAdapter(mList);
        rvWallpaper.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                // Only the add tile opens the gallery; tapping a picked image does nothing.
                if ("add".equals(mList.get(position).getType())) {
                    PhotoUtils.openPic(UploadWallpaperActivity.this, CODE_GALLERY_REQUEST);
                }
            }
        });
        // Registers btn_close so its clicks reach the child click listener below.
        adapter.addChildClickViewIds(R.id.btn_close);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                adapter.removeAt(position);
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "add" tile means nothing was picked.
                if (mList.size() < 2) {
                    ToastHelper.showToast("请先添加壁纸");
                    return;
                }
                // Shown once for the whole chain, and hidden either on the first error or when
                // submit gets its answer.
                showLoading();
                // Cleared so addresses from an earlier failed run are not submitted again.
                mUrls.clear();
                // Starts at 1 to skip the add tile at index 0.
                uploadNext(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with another result code or with no data, and is ignored.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            // The content Uri is turned into a file path, because uploadNext later builds a File
            // from it.
            String path = PhotoUtils.getPath(mContext, data.getData());
            if (path == null) {
                ToastHelper.showToast("图片读取失败");
            } else {
                // addData appends, so picks follow the add tile in the order they were made.
                adapter.addData(new AddWallpaperBean("image", path));
            }
        }
    }

    /**
     * Uploads the picked files one after another (index 0 is the add tile); the last one leads to
     * the submit. The first failure stops the chain.
     */
    private void uploadNext(final int index) {
        // Example: with [add, a, b], the calls go 1 (a), 2 (b), then 3; since 3 equals the size,
        // submit runs with two addresses.
        if (index >= mList.size()) {
            submit();
            return;
        }
        // getImageUrl holds the local path stored by onActivityResult.
        File file = new File(mList.get(index).getImageUrl());
        // The body reads the file when the request is sent, so the file must still exist at that
        // point.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // Sent as form field multipartFile, under the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("multipartFile", file.getName(), fileBody);
        // Each call is enqueued only after the previous one succeeded, so files go one at a time
        // and addresses arrive in file order.
        ApiManager.getInstance().create(AuthApi.class).uploadBizhi(part).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult data) {
                // result is the uploaded image's address.
                mUrls.add(data.result);
                // The next step starts from the callback rather than from a nested call, so long
                // lists don't deepen the stack.
                uploadNext(index + 1);
            }

            @Override
            public void onLoadError(String msg) {
                // The chain stops here: later files are not sent and nothing is submitted, while
                // mUrls keeps the partial addresses until the next run clears it.
                hideLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void submit() {
        // Starts from the shared base parameters, then adds the account id, the app name and the
        // address list.
        JsonObject params = ApiHelper.baseParams();
        params.addProperty("accountId", SPUtils.getInstance().getString(ApiHelper.ACCOUNT_ID));
        params.addProperty("appName", ApiHelper.APP_NAME);
        // Keeps mUrls order, which is the pick order.
        JsonArray imageUrls = new JsonArray();
        for (String url : mUrls) {
            imageUrls.add(url);
        }
        params.add("imageUrls", imageUrls);
        // Posted as a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        ApiManager.getInstance().create(AuthApi.class).wallpaperSubmit(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult data) {
                hideLoading();
                ToastHelper.showToast("提交成功，等待审核");
                // Sticky, so the upload lists reload even if their fragment registers later.
                EventBus.getDefault().postSticky(new EventBean.WallpaperRefresh());
                // Finishes only on success; on an error the screen stays open.
                finish();
            }

            @Override
            public void onLoadError(String msg) {
                // The picked images stay in the list, so tapping upload again reruns the whole
                // chain and uploads every file anew.
                hideLoading();
                ToastHelper.showToast(msg);
            }
        });
    }
}
