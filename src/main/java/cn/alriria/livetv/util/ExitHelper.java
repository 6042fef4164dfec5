package cn.alriria.livetv.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Leaving the app and leaving a room.
 */
public class ExitHelper {

    private static final long EXIT_INTERVAL = 2000;
    private static long lastBackTime;

    /**
     * True on the second BACK within the interval; otherwise a toast and false.
     */
    public static boolean exitApp(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        Toast.makeText(activity.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void exitRoom(Activity activity) {
        activity.finish();
    }
}
