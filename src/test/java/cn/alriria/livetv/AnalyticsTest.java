/*
 * Checks how AnalyticsUtils forwards to the analytics agent by clearing d.calls and comparing it
 * with the strings that each call adds.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.alriria.livetv.util.AnalyticsUtils;

import com.umeng.a.d;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AnalyticsUtils hands its calls to the analytics agent. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callsReachAgentExceptNullContextAndEmptyTag() {
        // Each test clears the list first so earlier calls do not leak in.
        d.calls.clear();
        AnalyticsUtils.onPageStart(null, "p");
        AnalyticsUtils.onPageEnd(null, "p");
        AnalyticsUtils.onResume(null);
        AnalyticsUtils.onPause(null);
        AnalyticsUtils.flushData(null);
        AnalyticsUtils.onEventWithParams(null, "e", null);
        AnalyticsUtils.onEventWithParamsAndValue(null, "e", null, 1);
        AnalyticsUtils.RechargeSource.recordFromPage(null, "home");
        AnalyticsUtils.onPageStart(context, "");
        AnalyticsUtils.onPageStart(context, null);
        AnalyticsUtils.onPageStartName("");
        AnalyticsUtils.onPageEndName(null);
        AnalyticsUtils.RechargeSource.recordFromPage(context, "");
        // A null context stops every call. An empty or null name stops page starts, named page
        // ends and recharge sources.
        assertEquals(Arrays.asList(), d.calls);

        AnalyticsUtils.onPageStart(context, "p");
        // An empty tag on onPageEnd still goes through and is recorded as "onPageEnd:", unlike
        // onPageStart.
        AnalyticsUtils.onPageEnd(context, "");
        AnalyticsUtils.onPageStartName("n");
        AnalyticsUtils.onPageEndName("n");
        AnalyticsUtils.onResume(context);
        AnalyticsUtils.onPause(context);
        AnalyticsUtils.flushData(context);
        // The empty params map and the value 5 both appear in the recorded event entry.
        AnalyticsUtils.onEventWithParamsAndValue(context, "buy", new HashMap<>(), 5);
        assertEquals(Arrays.asList("onPageStart:p", "onPageEnd:", "onPageStartName:n", "onPageEndName:n",
                "onResume", "onPause", "flush", "onEventValue:buy:{}:5"), d.calls);
    }

    @Test
    public void initAndRechargeSource() {
        d.calls.clear();
        AnalyticsUtils.initUmeng(context);
        AnalyticsUtils.getEventParams().put("old", "x");
        AnalyticsUtils.RechargeSource.recordFromPage(context, "home");
        // The init entry carries Constants.appId and ChannelUtils' fallback "default". The
        // recharge event carries only fromPage=home, so the "old" entry put into the shared params
        // beforehand does not reach it.
        assertEquals(Arrays.asList("b:true", "scenario:E_UM_NORMAL", "init:livetv-analytics:default:2", "d:false",
                "setLogEnabled:false", "setEncryptEnabled:true",
                "onEvent:recharge_new_activity_from_page:{fromPage=home}"), d.calls);
    }
}
