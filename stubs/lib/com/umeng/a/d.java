// Stand-in for the analytics agent: logs each call via android.util.Log and records it in calls; no network.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d {

    public enum a { E_UM_NORMAL }

    /** Every call received, in order, e.g. "onPageStart:tag". */
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String call) {
        calls.add(call);
        Log.i("Analytics", call);
    }

    public static void b(boolean flag) {
        record("b:" + flag);
    }

    public static void d(boolean flag) {
        record("d:" + flag);
    }

    public static void a(Context context, a scenario) {
        record("scenario:" + scenario);
    }

    public static void b(Context context, String tag) {
        record("onPageStart:" + tag);
    }

    public static void c(Context context, String tag) {
        record("onPageEnd:" + tag);
    }

    public static void a(String tag) {
        record("onPageStartName:" + tag);
    }

    public static void b(String tag) {
        record("onPageEndName:" + tag);
    }

    /**
     * The context is ignored and only the call's name is recorded. The analytics agent's own
     * resume call starts timing a session, which this stub does not do.
     */
    public static void b(Context context) {
        record("onResume");
    }

    public static void c(Context context) {
        record("onPause");
    }

    public static void a(Context context) {
        record("flush");
    }

    public static void a(Context context, String id, Map<String, String> params) {
        record("onEvent:" + id + ":" + params);
    }

    public static void a(Context context, String id, Map<String, String> params, int value) {
        record("onEventValue:" + id + ":" + params + ":" + value);
    }
}
