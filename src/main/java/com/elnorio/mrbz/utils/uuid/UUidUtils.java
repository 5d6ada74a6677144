package com.elnorio.mrbz.utils.uuid;

import com.elnorio.mrbz.utils.DeviceIDHelper;

public class UUidUtils {

    /**
     * No vendor OAID service here: the per-install id stands in for it.
     */
    public static String getOaid() {
        return DeviceIDHelper.getUUID();
    }
}
