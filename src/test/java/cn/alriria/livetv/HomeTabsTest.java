/*
 * Checks the home screen's four tabs. A tab can be switched by clicking its button, by focusing it
 * or by calling selectTabByIndex. The selected tab survives recreation. BACK is handled in three
 * stages: it first pops a child fragment's back stack, then shows a toast, then exits the process.
 * assertTab relies on TAGS and BUTTONS being in the same order, so index i names one tab in both
 * arrays. A custom SecurityManager turns System.exit into an exception so that the exit can be
 * observed.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import cn.alriria.livetv.activity.HomeActivity;
import cn.alriria.livetv.activity.LoginActivity;
import cn.alriria.livetv.fragment.BaseFragment;
import cn.alriria.livetv.fragment.RoomListFragment;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tabs, and leaving the app with BACK. */
public class HomeTabsTest extends SiteTestBase {

    /**
     * Fragment tags in tab order, matching BUTTONS index for index.
     */
    private static final String[] TAGS = {"home", "comp", "atte", "user"};
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

    /** Only the tab at index shows its fragment and has its button selected. */
    private static void assertTab(HomeActivity home, int index) {
        for (int i = 0; i < 4; i++) {
            Button button = home.findViewById(BUTTONS[i]);
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            // The messages carry the 1-based button number and the fragment tag, so a failure
            // names the tab that is wrong.
            assertEquals("button " + (i + 1), i == index, button.isSelected());
            // Tabs that are not shown are hidden, not removed, so findFragmentByTag finds all
            // four.
            assertEquals("fragment " + TAGS[i], i != index, fragment.isHidden());
        }
    }

    @Test
    public void clickFocusAndIndexSwitchTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertTab(home, 0);
        Button compButton = home.findViewById(R.id.button2);
        // The tab buttons draw an icon as their left compound drawable.
        assertTrue(compButton.getCompoundDrawables()[0] != null);
        compButton.performClick();
        idle();
        assertTab(home, 1);
        // Focus alone switches the tab, with no click needed.
        assertTrue(home.findViewById(R.id.button3).requestFocus());
        idle();
        assertTab(home, 2);
        // selectTabByIndex counts from 1, so 4 selects the "user" tab at index 3, and 1 goes back
        // to index 0.
        home.selectTabByIndex(4);
        idle();
        assertTab(home, 3);
        home.selectTabByIndex(1);
        idle();
        assertTab(home, 0);

        // Focus leaves the menu for a room, then comes back on another button: it lands on the current tab.
        waitFor("home rooms", () -> list(child(home, "home", "roomlist")) != null
                && list(child(home, "home", "roomlist")).getChildCount() > 0);
        assertTrue(list(child(home, "home", "roomlist")).getChildAt(0).requestFocus());
        // The clock moves on 150 ms while focus sits on a room before it returns to the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        home.findViewById(R.id.button4).requestFocus();
        idle();
        // Focus arriving on button 4 is sent to the current tab's button 1, and the tab does not
        // change.
        assertTrue(home.findViewById(R.id.button1).isFocused());
        assertTab(home, 0);
    }

    @Test
    public void recreatedHomeKeepsItsTabAndFragments() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().selectTabByIndex(3);
        idle();
        HomeActivity home = controller.recreate().get();
        idle();
        // Recreation restores the four fragments instead of adding a second set.
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());
        // The 1-based index 3 from before recreation is index 2 here.
        assertTab(home, 2);
    }

    private static void pressBack(Activity activity) {
        // A full press sends DOWN and then UP, and the looper is idled so that any toast or exit
        // has already happened when it returns.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backPopsChildStackThenAsksThenExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A second live activity shows that the exit finishes every activity, not only the home
        // screen.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        home.selectTabByIndex(2);
        idle();
        BaseFragment comp = (BaseFragment) home.getSupportFragmentManager().findFragmentByTag("comp");
        // Adding the child fragment puts one entry on the fragment's child back stack.
        comp.addFragment(R.id.child_container, new RoomListFragment(), "category");
        idle();
        assertEquals(1, comp.getChildFragmentManager().getBackStackEntryCount());
        // The DOWN event alone pops the child stack.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(0, comp.getChildFragmentManager().getBackStackEntryCount());
        // The UP that follows the pop must not count as the first exit press, so no toast appears.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        pressBack(home);
        // Only a press with nothing left to pop shows the exit prompt, and the activity keeps
        // running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            pressBack(home);
            fail("the second BACK exits");
        } catch (SecurityException expected) {
            // The second press exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Both activities are finishing, so they were finished before the exit call was stopped.
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }
}
