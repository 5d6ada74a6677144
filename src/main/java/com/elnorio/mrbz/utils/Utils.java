/*
 * Registers an audio file in the media store as a ringtone, notification and alarm sound, and
 * makes it the system default for a requested type. The class also has a null-or-empty collection
 * check. setRing reads the three current defaults first. It then replaces any existing media row
 * for the file's path with a freshly inserted one. Finally it rewrites all three defaults, moving
 * to the new URI each default that was requested or that pointed at the replaced row.
 */
package com.elnorio.mrbz.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.Collection;

public class Utils {


    /**
     * Returns true both for a null collection and for one with zero elements, so callers need no
     * separate null check.
     */
    public static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }

    /**
     * type is compared against RingtoneManager.TYPE_RINGTONE, TYPE_NOTIFICATION and TYPE_ALARM;
     * any other value still re-registers the file but only moves defaults that pointed at the old
     * row, and shows no toast.
     */
    public static void setRing(Context context, int type, File file, String name) {
        // 当前默认的来电、通知、闹钟铃声
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        Uri notificationUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

        // id stays null when the path has no row yet or when the lookup throws; newUri stays null
        // unless the insert succeeds.
        String id = null;
        Uri newUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            // The audio table (internal or external) is chosen from the file path, so the query,
            // delete and insert below all work on that same table.
            final Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // 查询音乐文件在媒体库是否存在
            Cursor cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null);

            // If the path has no row yet, id stays null, which no default's last segment equals.
            if (cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            }
            cursor.close();
            // Deleting before inserting leaves one row for the path, under a new id; any default
            // still pointing at the old id would then be dangling, which the id comparison below
            // repairs.
            context.getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            newUri = context.getContentResolver().insert(uri, values);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newUri != null) {
            String ringtoneId = ringtoneUri != null ? ringtoneUri.getLastPathSegment() : "";
            String notificationId = notificationUri != null ? notificationUri.getLastPathSegment() : "";
            String alarmId = alarmUri != null ? alarmUri.getLastPathSegment() : "";

            // Example: type is TYPE_NOTIFICATION and the current ringtone was row 42, the row just
            // replaced; both the ringtone and the notification default then move to newUri, while
            // the alarm keeps its URI.
            if (type == RingtoneManager.TYPE_RINGTONE || ringtoneId.equals(id)) {
                ringtoneUri = newUri;
            }
            if (type == RingtoneManager.TYPE_NOTIFICATION || notificationId.equals(id)) {
                notificationUri = newUri;
            }
            if (type == RingtoneManager.TYPE_ALARM || alarmId.equals(id)) {
                alarmUri = newUri;
            }
            try {
                // All three defaults are written, even unchanged ones, so the order of these calls
                // decides which ones are already saved if a later call throws.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, notificationUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, alarmUri);
                switch (type) {
                    case RingtoneManager.TYPE_ALARM:
                        Toast.makeText(context.getApplicationContext(), "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case RingtoneManager.TYPE_NOTIFICATION:
                        Toast.makeText(context.getApplicationContext(), "设置通知铃声成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case RingtoneManager.TYPE_RINGTONE:
                        Toast.makeText(context.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), "设置铃声失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
