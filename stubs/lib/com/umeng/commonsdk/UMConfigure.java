// Stand-in for the analytics SDK's configuration: logs each call and records it in com.umeng.a.d.calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.a.d;

public class UMConfigure {

    private static void record(String call) {
        d.calls.add(call);
        Log.i("Analytics", call);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init:" + appKey + ":" + channel + ":" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        record("setLogEnabled:" + enabled);
    }

    public static void setEncryptEnabled(boolean enabled) {
        record("setEncryptEnabled:" + enabled);
    }
}
