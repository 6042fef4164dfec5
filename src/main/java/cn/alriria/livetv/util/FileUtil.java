package cn.alriria.livetv.util;

import android.content.Context;
import android.os.Environment;

import cn.alriria.livetv.activity.LiveApp;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class FileUtil {

    /**
     * A file in the external cache, or null without mounted storage.
     */
    public static File getCacheFile(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = LiveApp.getInstance().getExternalCacheDir();
        return dir == null ? null : new File(dir, name);
    }

    public static String getFilesRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
