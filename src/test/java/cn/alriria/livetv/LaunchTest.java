/*
 * Checks LauchActivity's start-up. When the permissions are already held it opens HomeActivity
 * after a delay and finishes. When a permission is refused it shows a toast, asks again and stays
 * open. The main looper's clock is moved by hand, so the delay is pinned between two clock
 * readings. Robolectric's shadow application decides which permissions count as granted before the
 * activity is built.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.alriria.livetv.activity.HomeActivity;
import cn.alriria.livetv.activity.LauchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The launch screen asks for its permissions, then hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The three permissions the launch screen needs.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void grantedPermissionsOpenHomeAfterDelay() {
        // Granting all three before build means no request is made, and the delayed hand-over runs
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LauchActivity launch = Robolectric.buildActivity(LauchActivity.class).setup().get();
        // At 1400 ms nothing has started yet, and by 1600 ms in total the home screen has, so the
        // delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen closes itself after handing over.
        assertTrue(launch.isFinishing());
    }

    @Test
    public void refusedPermissionToastsAndStays() {
        // READ_PHONE_STATE is already granted, so only the two storage permissions are asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LauchActivity launch = Robolectric.buildActivity(LauchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // Only the permissions not yet held are asked for.
        assertEquals(2, request.requestedPermissions.length);
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝这些权限app将无法正常使用", ShadowToast.getTextOfLatestToast());
        // After two seconds the next started intent is a new permission request rather than the
        // home screen, and nothing follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
    }
}
