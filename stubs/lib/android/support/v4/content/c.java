// Stand-in for the support library's context helper "c": checks a permission.
package android.support.v4.content;

import android.content.Context;

public class c {

    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
