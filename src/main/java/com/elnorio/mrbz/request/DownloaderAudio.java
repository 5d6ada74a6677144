/*
 * Starts an asynchronous OkHttp GET and, on a successful status, streams the body into a file
 * named fileName under the app's ringtone folder. If external storage isn't available, it uses the
 * internal files folder instead. Failures are only logged, and the caller is never told the
 * outcome.
 */
package com.elnorio.mrbz.request;

import android.os.Environment;

import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a ring file on OkHttp's background thread into the app's Ringtones folder.
 */
public class DownloaderAudio {

    private static final String TAG = DownloaderAudio.class.getSimpleName();
    /**
     * Each download on this instance reuses this one client.
     */
    private final OkHttpClient client = new OkHttpClient();

    public void download(final String fileName, String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx answers are closed here to release the connection, and no file is
                // written.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "download failed: HTTP " + response.code());
                    response.close();
                    return;
                }
                File dir = XApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
                // getExternalFilesDir returns null when shared storage isn't available.
                if (dir == null) dir = XApplication.getInstance().getFilesDir();
                dir.mkdirs();
                // A file of the same name is overwritten, because FileOutputStream truncates it.
                File file = new File(dir, fileName);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // Copies 8 KB at a time, so the whole file is never held in memory.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                } finally {
                    // Runs even if the copy throws; the exception then goes to OkHttp, and the
                    // saved log is skipped.
                    response.close();
                }
                LogUtils.d(TAG, "saved " + file.getAbsolutePath());
            }
        });
    }
}
