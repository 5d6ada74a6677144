/*
 * Starts the image picker and the camera for a result, and turns a returned image Uri into a file
 * path. The caller's onActivityResult receives the result under the request code it passed. For
 * the camera, the photo is written to the Uri given, not returned in the intent.
 */
package com.elnorio.mrbz.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {

    public static void openPic(Activity activity, int requestCode) {
        // ACTION_PICK over the external images collection returns a content Uri of the chosen
        // image, which getPath can resolve.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app saves the full-size photo to imageUri, and the
        // result intent may carry no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The grants let the camera app write to a content Uri of this app that it has no access
        // to otherwise.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a file or content Uri (MediaStore DATA column); null when unknown.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A file Uri already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor, and a null cursor is allowed there. The first row
        // is the only one read.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // This also covers a provider that lacks the DATA column, since getColumnIndexOrThrow
            // throws then; the method falls through to null.
            e.printStackTrace();
        }
        return null;
    }
}
