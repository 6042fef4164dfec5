/*
 * Reads, writes and removes strings in PreferenceUtil's file. Writes use apply, which updates
 * memory at once and saves to disk later, so a get right after a put sees the new value.
 */
package cn.alriria.livetv.util;

/**
 * Reads and writes strings in the app's preferences.
 */
public class SpUtil {

    public static void put(String key, String value) {
        PreferenceUtil.getPreferences().edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return PreferenceUtil.getPreferences().getString(key, defaultValue);
    }

    public static void remove(String key) {
        PreferenceUtil.getPreferences().edit().remove(key).apply();
    }
}
