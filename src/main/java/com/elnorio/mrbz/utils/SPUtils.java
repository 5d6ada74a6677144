/*
 * A lazily created singleton over the private "sp_utils" SharedPreferences file of XApplication.
 * Each put commits its own edit with apply(). The getters pass through to the preferences with
 * fixed defaults where no default is given.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorio.mrbz.XApplication;

/**
 * Key-value store over one SharedPreferences file. getString never returns null without a default.
 */
public class SPUtils {

    /**
     * Created on the first getInstance() call. XApplication.getInstance() must already return the
     * application by then.
     */
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = XApplication.getInstance().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) instance = new SPUtils();
        return instance;
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value. A null value removes the key, and getString
        // then returns its default.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * A missing key reads as 0L; the same goes for false in getBoolean and "" in getString.
     */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
