package com.elnorio.mrbz.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WallpaperUtils2 {

    /**
     * Opens the system's crop-and-set-wallpaper screen for the image; where that is not offered,
     * the "set picture as" chooser (ACTION_ATTACH_DATA).
     */
    public static void gotoWallpaper(Context context, String path, Uri uri) {
        Intent intent;
        try {
            intent = WallpaperManager.getInstance(context).getCropAndSetWallpaperIntent(uri);
        } catch (IllegalArgumentException e) {
            intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The crop intent holds the read grant already; the chooser takes it from its target.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent, "设置壁纸");
        }
        context.startActivity(intent);
    }
}
