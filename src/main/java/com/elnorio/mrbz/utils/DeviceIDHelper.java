package com.elnorio.mrbz.utils;

import android.content.Context;

import java.util.UUID;

/**
 * A per-install id: a random UUID made once by check() and kept in AppPreference.
 */
public class DeviceIDHelper {

    private DeviceIDHelper() {
    }

    public static DeviceIDHelper buildID(Context context) {
        return new DeviceIDHelper();
    }

    public void check() {
        if (TextUtils.isEmpty(getUUID())) {
            AppPreference.getInstance().setDeviceID(UUID.randomUUID().toString());
        }
    }

    /**
     * The stored id, or "" before check() has run.
     */
    public static String getUUID() {
        return AppPreference.getInstance().getDeviceID();
    }
}
