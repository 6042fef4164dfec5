/*
 * Keeps a static pair, type at index 0 and id at index 1, mirrored through u.a(context). The first
 * a stores both, a(Context) reads them and reloads them if needed, and b clears both. All callers
 * share the same array.
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.a.c.u;

/**
 * 在内存中缓存一对字符串值，并同步到持久化存储。
 */
public class g {

    private static String[] a = new String[2];

    public static void a(Context context, String _type, String _id) {
        a[0] = _type;
        a[1] = _id;
        if (context != null) u.a(context).a(_type, _id);
    }

    /**
     * If both entries are non-empty, returns the shared array itself, not a copy. Otherwise it
     * refills the array from u. It returns null when the context is null or u gives null.
     */
    public static String[] a(Context context) {
        if (TextUtils.isEmpty(a[0]) || TextUtils.isEmpty(a[1])) {
            if (context != null) {
                String[] arrs = u.a(context).a();
                if (arrs != null) {
                    a[0] = arrs[0];
                    a[1] = arrs[1];
                    return a;
                }
            }
        } else {
            return a;
        }

        return null;
    }

    public static void b(Context context) {
        a[0] = null;
        a[1] = null;
        if (context != null) u.a(context).b();
    }

}
