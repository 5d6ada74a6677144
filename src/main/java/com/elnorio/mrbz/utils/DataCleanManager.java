/*
 * Empties the app's internal and external cache directories by deleting files depth-first, and
 * reports whether every delete succeeded.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes the contents of the internal and external cache dirs; true when all went.
     */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteContents(context.getCacheDir());
        // The external cache is cleared first in this expression so that it always runs. Written
        // as ok && ..., a failure in the internal cache would skip it.
        return deleteContents(context.getExternalCacheDir()) && ok;
    }

    private static boolean deleteContents(File dir) {
        // A missing external cache (null) or a path that is not a directory counts as nothing to
        // delete, which is success.
        if (dir == null || !dir.isDirectory()) return true;
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files == null) return true;
        for (File f : files) {
            // Children go first because File.delete() removes only empty directories. The &= keeps
            // going after a failure and only records it. The top cache directory itself is never
            // deleted.
            if (f.isDirectory()) ok &= deleteContents(f);
            ok &= f.delete();
        }
        return ok;
    }
}
