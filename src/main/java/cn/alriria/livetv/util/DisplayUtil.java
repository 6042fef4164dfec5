/*
 * Converts dp to pixels with the system display density, rounded to nearest: 3dp at density 1.5 is
 * 4.5, which gives 5px.
 */
package cn.alriria.livetv.util;

import android.content.res.Resources;

/**
 * Screen unit conversion.
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
