/*
 * Reads device_id from preferences. On first use it stores a random UUID with the dashes stripped,
 * which is 32 hex characters. PreferenceUtil.init must run first.
 */
package cn.alriria.livetv.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * This device's id, made once and kept.
 */
public class DeviceUtils {

    public static String getDeviceId() {
        String id = SpUtil.get("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtil.put("device_id", id);
        }
        return id;
    }
}
