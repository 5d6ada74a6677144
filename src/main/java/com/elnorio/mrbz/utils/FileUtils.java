/*
 * Writes a bitmap as a JPEG file into the public DCIM directory and registers it with the media
 * scanner. It also turns a path string into a File.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Saves the bitmap as a JPEG in DCIM and tells the media scanner. Returns the path, or null on
     * failure.
     */
    public static String saveFileToDCIM(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The return value is ignored; if the directory still does not exist, opening the stream
        // below throws and the method returns null.
        dir.mkdirs();
        // The millisecond timestamp gives each save its own name, so earlier files are not
        // overwritten unless two saves land in the same millisecond.
        File file = new File(dir, "mrbz_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality. A false return from compress also ends the
            // method with null, and the media scan is skipped.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Runs only after the stream has closed, so the scanner sees the finished file and
        // galleries can list it. The null callback means no notice comes back when the scan is
        // done.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    public static File getFileByPath(String filePath) {
        // Both null and "" give null rather than a File for an empty path.
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }
}
