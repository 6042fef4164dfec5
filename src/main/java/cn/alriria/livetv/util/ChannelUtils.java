/*
 * Looks up this package's ApplicationInfo with its meta-data and returns the UMENG_CHANNEL string.
 */
package cn.alriria.livetv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel the app was built for, from the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("channel: " + e.getMessage());
        }
        // Reached when there is no meta-data bundle, the key is absent, or the lookup throws. With
        // no channel declared, AnalyticsTest's expected init line shows "default".
        return "default";
    }
}
