/*
 * Wraps one SharedPreferences file, opened in private mode, with typed put and get calls. The
 * constructor creates one editor that every put reuses. Each put commits at once, so the value is
 * on disk before the put returns. Reads fall back to defaults: "" for strings, 0 for numbers and
 * false for booleans.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

    private SharedPreferences mPreference;
    /**
     * Shared by all puts; each commit writes whatever this editor holds.
     */
    private SharedPreferences.Editor edit;

    protected BasePreference(Context context, String name) {
        mPreference = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        edit = mPreference.edit();
    }

    public void putString(String key, String value) {
        if (isEmpty(key) && isEmpty(value)) throw new IllegalArgumentException("参数为空");
        edit.putString(key, value).commit();
    }

    public String getString(String key) {
        // A null, empty or whitespace-only key throws IllegalArgumentException before any lookup.
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        return mPreference.getString(key, "");
    }

    public String getString(String key, String defValue) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        return mPreference.getString(key, defValue);
    }

    public void putInteger(String key, int value) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        edit.putInt(key, value).commit();
    }

    public Integer getInt(String key) {
        // Delegates with 0 as the default for an absent key.
        return getInt(key, 0);
    }

    public Integer getInt(String key, int defValue) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        return mPreference.getInt(key, defValue);
    }

    public Long getLong(String key) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        return mPreference.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        edit.putLong(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        edit.putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        return mPreference.getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean defValue) {
        if (isEmpty(key)) throw new IllegalArgumentException("参数为空");
        return mPreference.getBoolean(key, defValue);
    }

    /**
     * Blank means null or only whitespace; for example, "  " trims to length 0 and counts as
     * empty.
     */
    private boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
