// The start runner (host part, not a test): starts the site stand-in, then the app under Robolectric
// from its launcher intent, grants the permissions it asks for as a user would, lets time and the
// network run, and prints what the screen shows. Run it with the README's start command.
package site;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        return activity;
    }

    @Test
    public void start() throws Exception {
        SiteServer.start();
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        Activity launch = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        if (request != null) {
            System.out.println("  permissions asked: " + Arrays.toString(request.requestedPermissions) + " (granted)");
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        print(launch.getWindow().getDecorView());
        run(1600);
        Intent next;
        while ((next = shadowOf(launch).getNextStartedActivity()) != null
                && (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
            // the permission dialog's own intent
        }
        Activity home = show(next);
        run(3000);
        print(home.getWindow().getDecorView());
    }
}
