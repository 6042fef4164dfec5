/*
 * Checks the room lists on the home, competition and followed tabs against the site server that
 * SiteTestBase provides. Each test builds real activities with Robolectric and waits until the
 * lists hold the expected number of rows before it reads their texts. The waits matter because
 * replies arrive asynchronously. SiteServer.breakPath makes one endpoint fail for every later
 * request, which is how the failure toasts are reached. Login and logout go through LiveApp's
 * setters, and open lists reload in response.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.activity.CompetitionActivity;
import cn.alriria.livetv.activity.HomeActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.fragment.CompetitionListFragment;
import cn.alriria.livetv.view.dialog.LoadingDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/** The room lists of the home, competition and followed tabs. */
public class BrowseTest extends SiteTestBase {

    @Test
    public void homeTabShowsEveryCategorysRooms() {
        // The home screen begins loading as soon as setup finishes, so the latest dialog at this
        // point is its loading dialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The wait needs exactly five rows, which is the full list from every category, so the
        // assertions below never see a partly bound list.
        waitFor("home rooms", () -> list(child(home, "home", "roomlist")) != null
                && list(child(home, "home", "roomlist")).getChildCount() == 5);
        ViewGroup rooms = list(child(home, "home", "roomlist"));
        // The last two names are the same two rooms that category "2" lists in
        // selectingCategoryOpensItsRooms, so the home list covers more than one category.
        assertEquals(Arrays.asList("球场老张", "足球小王", "夜猫解说", "篮板王", "三分手"), texts(rooms, R.id.name));
        assertEquals(Arrays.asList("1.2万", "860", "0", "25.6万", "4321"), texts(rooms, R.id.member));
        assertEquals("英超直播", texts(rooms, R.id.title).get(0));
        // Only rows 1 and 4 carry the VIP badge; every other row must have it GONE rather than
        // INVISIBLE.
        for (int i = 0; i < 5; i++) {
            boolean vip = i == 1 || i == 4;
            assertEquals(vip ? View.VISIBLE : View.GONE, rooms.getChildAt(i).findViewById(R.id.vip_img).getVisibility());
        }
        // The dialog captured before the rooms arrived must be hidden once the list is bound.
        assertFalse(loading.isShowing());
        // The cover images are requested from the site server after the rows are bound, so they
        // are checked through the server's request log rather than through the views.
        waitFor("cover images", () -> SiteServer.requests().containsAll(Arrays.asList("/img/cover1.png", "/img/cover2.png")));
    }

    @Test
    public void competitionTabShowsCategoriesOrToastsFailure() {
        HomeActivity home = competitionTabWithCategories();
        // These are the three categories that competitionTabWithCategories waited for, in the
        // order the server sends them.
        assertEquals(Arrays.asList("足球", "篮球", "网球"), texts(list(child(home, "comp", "comlist")), R.id.name));
        waitFor("category icons", () -> SiteServer.requests().contains("/img/cat1.png"));

        // A fresh HomeActivity is needed here because the first one has already loaded its
        // categories. Only a new load hits the broken path.
        SiteServer.breakPath("/app/schedule/getmorecategory");
        HomeActivity broken = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("failure toast", () -> "请求异常,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog now belongs to the broken activity, and it must be closed even though
        // the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectingCategoryOpensItsRooms() {
        HomeActivity home = competitionTabWithCategories();
        // Child 1 is the second category, so the started intent must carry its id, "2".
        list(child(home, "comp", "comlist")).getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("id"));
        // The intent from the click is replayed into a real CompetitionActivity, so the same
        // extras drive the next screen.
        CompetitionActivity rooms = Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
        waitFor("category rooms", () -> list(rooms.getSupportFragmentManager().findFragmentByTag("category")) != null
                && list(rooms.getSupportFragmentManager().findFragmentByTag("category")).getChildCount() == 2);
        ViewGroup grid = list(rooms.getSupportFragmentManager().findFragmentByTag("category"));
        assertEquals(Arrays.asList("篮板王", "三分手"), texts(grid, R.id.name));
        // Once the grid is bound, focus moves to its first room without any key press.
        waitFor("first room focused", () -> grid.getChildAt(0).hasFocus());
        // The screen title is the category name taken from the intent, not the fixed "t" that
        // openCategory uses.
        assertEquals("篮球", ((android.widget.TextView) rooms.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void leavingBeforeTheListsArriveIsQuiet() {
        HomeActivity home = competitionTabWithCategories();
        // Only requests made after this index count, because the setup has already fetched the
        // categories once.
        int before = SiteServer.requests().size();
        // A login reloads the home and followed lists; the categories load again as at the start.
        LiveApp.getInstance().setToken(new TokenBean("tok-alice"));
        // Setting user info after the token is the step that triggers the reload of the home and
        // followed lists.
        LiveApp.getInstance().setUserInfo(new cn.alriria.livetv.bean.UserInfo());
        ((CompetitionListFragment) child(home, "comp", "comlist")).loadCategories();
        // The user leaves before any reply is handled: the lifecycle runs without the main looper.
        home.finish();
        // Calling the instrumentation directly runs pause, stop and destroy without idling the
        // main looper, so every reply is handled after the activity is gone.
        Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnStop(home);
        instrumentation.callActivityOnDestroy(home);
        // The wait confirms that all three requests really left before the activity was destroyed.
        waitFor("the lists asked for", () -> SiteServer.requests().subList(before, SiteServer.requests().size())
                .containsAll(Arrays.asList("/app/index/homeV3", "/app/schedule/getmorecategory", "/app/user/followlist")));
        // Letting about a second pass gives the replies time to arrive after destroy; the test
        // passes only if none of them throws on the dead screen.
        long end = System.currentTimeMillis() + 1000;
        waitFor("their replies", () -> System.currentTimeMillis() > end);
    }

    /** Starts the app, opens the competition tab and waits for its three categories. */
    private static HomeActivity competitionTabWithCategories() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // selectTabByIndex counts from 1, so 2 is the competition tab, whose fragment is tagged
        // "comp".
        home.selectTabByIndex(2);
        waitFor("categories", () -> list(child(home, "comp", "comlist")) != null
                && list(child(home, "comp", "comlist")).getChildCount() == 3);
        return home;
    }

    private static CompetitionActivity openCategory(String id) {
        // The title extra is fixed because these tests look only at toasts and finishing, not at
        // the title.
        Intent intent = new Intent().putExtra("id", id).putExtra("title", "t");
        return Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
    }

    @Test
    public void categoryScreenEmptyFailedMissingAndReload() {
        // Category "3" exists but has no rooms, and it shows the same category_empty toast as an
        // unknown id.
        CompetitionActivity empty = openCategory("3");
        waitFor("empty toast", () -> empty.getString(R.string.category_empty).equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so that the next wait cannot be satisfied by the toast left over from
        // "3".
        ShadowToast.reset();
        CompetitionActivity unknown = openCategory("99");
        waitFor("unknown toast", () -> unknown.getString(R.string.category_empty).equals(ShadowToast.getTextOfLatestToast()));

        // With the room list endpoint broken, a category that normally has rooms shows
        // request_data_fail instead.
        SiteServer.breakPath("/app/index/loadmoreV3");
        CompetitionActivity failed = openCategory("1");
        waitFor("fail toast", () -> failed.getString(R.string.request_data_fail).equals(ShadowToast.getTextOfLatestToast()));

        // With no id the screen closes itself during setup.
        assertTrue(openCategory(null).isFinishing());

        int before = SiteServer.requests().size();
        // Clearing the user info counts as a logout, and the category screens still open respond
        // with new requests.
        LiveApp.getInstance().setUserInfo(null);
        waitFor("reload on logout", () -> SiteServer.requests().size() > before);
    }

    @Test
    public void followedTabListsTheUsersRoomsOnlyWhenLoggedIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectTabByIndex(3);
        // The followed list exists even when nobody is logged in.
        waitFor("empty followed list", () -> list(child(home, "atte", "RoomList")) != null);
        // Idling runs any pending load before the count is read, so an empty list means nothing
        // was fetched.
        idle();
        assertEquals(0, list(child(home, "atte", "RoomList")).getChildCount());
        // Without a login the followed list is never requested from the server at all.
        assertFalse(SiteServer.requests().contains("/app/user/followlist"));

        LiveApp.getInstance().setToken(new TokenBean("tok-alice"));
        LiveApp.getInstance().setUserInfo(new cn.alriria.livetv.bean.UserInfo());
        // Login alone fills the open tab with two rooms, without reselecting it.
        waitFor("followed rooms", () -> list(child(home, "atte", "RoomList")).getChildCount() == 2);
        assertEquals(Arrays.asList("球场老张", "篮板王"), texts(list(child(home, "atte", "RoomList")), R.id.name));
    }
}
