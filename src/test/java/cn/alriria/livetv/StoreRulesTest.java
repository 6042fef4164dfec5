/*
 * Checks AccountStore's storage rules, how LiveApp's token methods reach that store, and what
 * BaseActivity.checkPermissions does with empty, null or already granted input, without
 * SiteServer, since it does not extend SiteTestBase.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.alriria.livetv.activity.AccountStore;
import cn.alriria.livetv.activity.BaseActivity;
import cn.alriria.livetv.activity.LauchActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.bean.TokenBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under the jobs: the account store, LiveApp's token, permission checks. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Test
    public void accountStoreAndTokenRules() {
        // On empty storage the two getters differ: the token reads as null but the openid as the
        // empty string, so callers must test them differently.
        assertNull(AccountStore.getToken());
        assertEquals("", AccountStore.getOpenId());
        // Null is refused with a false return, while an empty openid counts as a value and is
        // saved.
        assertFalse(AccountStore.saveToken(null));
        assertFalse(AccountStore.saveOpenId(null));
        assertTrue(AccountStore.saveOpenId(""));

        LiveApp app = LiveApp.getInstance();
        app.setToken(new TokenBean("t1"));
        assertEquals("t1", AccountStore.getToken().getToken());
        // A null token is not stored: the stored one stays.
        app.setToken(null);
        assertEquals("t1", AccountStore.getToken().getToken());
        // clearToken, unlike setToken(null), does remove the stored token.
        app.clearToken();
        assertNull(AccountStore.getToken());
    }

    @Test
    public void permissionCheckIgnoresMissingArgumentsAndGrantedOnes() {
        LauchActivity activity = Robolectric.buildActivity(LauchActivity.class).get();
        boolean[] granted = new boolean[1];
        BaseActivity.PermissionCallback callback = new BaseActivity.PermissionCallback() {
            @Override
            public void onAllGranted() {
                granted[0] = true;
            }

            @Override
            public void onDenied(String[] permissions) {
            }
        };
        // Neither an empty permission list nor a null context reaches the callback, so the flag
        // stays false.
        activity.checkPermissions(activity, new String[0], callback);
        activity.checkPermissions(null, new String[] {"a"}, callback);
        assertFalse(granted[0]);
        // With CAMERA granted first, onAllGranted comes at once and no request goes to the system.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        activity.checkPermissions(activity, new String[] {"android.permission.CAMERA"}, callback);
        assertTrue(granted[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
