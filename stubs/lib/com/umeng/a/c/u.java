// Stand-in for the analytics SDK's store behind com.umeng.a.g: keeps one {type, id} pair in SharedPreferences.
package com.umeng.a.c;

import android.content.Context;
import android.content.SharedPreferences;

public class u {

    private final SharedPreferences prefs;

    private u(Context context) {
        prefs = context.getSharedPreferences("analytics_store", Context.MODE_PRIVATE);
    }

    public static u a(Context context) {
        return new u(context);
    }

    public void a(String type, String id) {
        prefs.edit().putString("type", type).putString("id", id).commit();
    }

    /** The stored {type, id}, or null when nothing is stored. */
    public String[] a() {
        String type = prefs.getString("type", null);
        String id = prefs.getString("id", null);
        if (type == null && id == null) {
            return null;
        }
        return new String[] {type, id};
    }

    public void b() {
        prefs.edit().clear().commit();
    }
}
