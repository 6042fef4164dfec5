package cn.alriria.livetv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import site.SiteServer;

/** Starts the site stand-in for each test and lets the main looper and the network run. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestBase {

    @Before
    public void startSite() {
        SiteServer.start();
        SiteServer.reset();
        SiteServer.setVersion("1.2.3.2019");
        // A TV is driven by its remote, out of touch mode, so views take focus as on the device.
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The child fragment under tag of the activity's fragment under parentTag. */
    protected static Fragment child(FragmentActivity activity, String parentTag, String tag) {
        Fragment parent = activity.getSupportFragmentManager().findFragmentByTag(parentTag);
        return parent == null ? null : parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the view with this id inside each child of the list, in order. */
    protected static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static ViewGroup list(Fragment fragment) {
        View view = fragment == null ? null : fragment.getView();
        return view == null ? null : (ViewGroup) view.findViewById(R.id.fragment_list);
    }
}
