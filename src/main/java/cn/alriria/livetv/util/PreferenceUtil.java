/*
 * Holds the private "livetv" preferences file. init must run before getPreferences; until then it
 * returns null and every SpUtil call throws.
 */
package cn.alriria.livetv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("livetv", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
