/*
 * Gathers analytics reporting behind static helpers that call com.umeng.a.d and UMConfigure.
 * initUmeng sets up the SDK. The page, pause/resume, event and flush helpers then pass their
 * arguments through. They do nothing when the context is null or, for the tag-based page helpers,
 * when the tag is empty. One lazily created parameter map is shared through getEventParams, and
 * RechargeSource clears and refills it before sending its event.
 */
package cn.alriria.livetv.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class AnalyticsUtils {
    /**
     * Page tags for the page helpers; RECHARGE_FROM_PAGE is instead the event id sent by
     * RechargeSource.
     */
    public static final String SMALL_VIDEO_LIST = "small_video_list";

    public static final String SMALL_VIDEO_DETAIL = "small_video_detail";
    public static final String RECHARGE_FROM_PAGE = "recharge_new_activity_from_page";
    public static final String HOME_FRAGMENT = "home_fragment";//主页tab
    public static final String USER_FRAGMENT = "user_fragment";//我的tab
    public static final String RECHARGE_ACTIVITY = "recharge_new_activity";//充值页


    /**
     * One map handed to every caller of getEventParams, created on first use; entries left by one
     * caller stay until someone clears it.
     */
    private static HashMap<String, String> eventParams;

    public static HashMap<String, String> getEventParams() {
        if (eventParams == null) {
            eventParams = new HashMap<String, String>();
        }
        return eventParams;
    }

    // 友盟 相关配置
    public static void initUmeng(Context context) {
        // The com.umeng.a.d calls sit around UMConfigure.init, which takes the app id from
        // Constants and the channel from ChannelUtils; log output is then switched off and
        // encryption on.
        com.umeng.a.d.b(true);
        com.umeng.a.d.a(context, com.umeng.a.d.a.E_UM_NORMAL);
        UMConfigure.init(context, Constants.appId, ChannelUtils.getChannel(context), 2, "");
        com.umeng.a.d.d(false);
        UMConfigure.setLogEnabled(false); //false 关闭dubug模式下的log日志输出
        UMConfigure.setEncryptEnabled(true);
    }


    /**
     * A null context or a null or empty tag turns the call into a no-op.
     */
    public static void onPageStart(Context context, String tag) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        com.umeng.a.d.b(context, tag);
    }

    public static void onPause(Context context) {
        if (context == null) {
            return;
        }
        com.umeng.a.d.c(context);
    }

    /**
     * Only the context is checked here, so an empty tag still goes through, unlike onPageStart.
     */
    public static void onPageEnd(Context context, String tag) {
        if (context == null) {
            return;
        }
        com.umeng.a.d.c(context, tag);
    }

    /**
     * The map is passed on as given, so callers using getEventParams must fill it right before
     * this call.
     */
    public static void onEventWithParams(Context context, String id, HashMap<String, String> params) {
        if (context == null) {
            return;
        }
        com.umeng.a.d.a(context, id, params);
    }


    public static void onEventWithParamsAndValue(Context context, String id, HashMap<String, String> params,
                                                 int value) {
        if (context == null) {
            return;
        }
        com.umeng.a.d.a(context, id, params, value);
    }

    public static void onResume(Context context) {
        if (context == null) {
            return;
        }
        com.umeng.a.d.b(context);
    }

    public static void flushData(Context context) {
        if (context == null) {
            return;
        }
        com.umeng.a.d.a(context);
    }

    /**
     * Variant that needs no context; an empty tag is ignored.
     */
    public static void onPageStartName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        com.umeng.a.d.a(tag);
    }

    public static void onPageEndName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        com.umeng.a.d.b(tag);
    }

    public static class RechargeSource {
        public static void recordFromPage(Context context, String fromPage){
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(fromPage)) {
                return;
            }
            // The map is shared, so it is cleared first; otherwise keys from an earlier event
            // would be sent along with fromPage.
            HashMap<String,String> eventParams = AnalyticsUtils.getEventParams();
            eventParams.clear();
            eventParams.put("fromPage",fromPage);
            onEventWithParams(context,RECHARGE_FROM_PAGE,eventParams);
        }
    }

}
