package com.eldero.android.complat.utils;

import java.util.UUID;

public class DeviceUtils {
    /** A UUID made once per installation and kept in the preferences. */
    public static String getUUID() {
        PreferenceUtils p = PreferenceUtils.getInstance();
        String uuid = p.getString("device_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            p.putString("device_uuid", uuid);
        }
        return uuid;
    }
}
