/*
 * Sends info and error messages to Android's log, all under the single tag LiveTV.
 */
package cn.alriria.livetv.util;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    private static final String TAG = "LiveTV";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
