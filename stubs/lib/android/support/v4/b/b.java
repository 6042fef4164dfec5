// Stand-in for the support library's activity helper "b": requests permissions.
package android.support.v4.b;

import android.app.Activity;

public class b {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
