/*
 * Checks PlayActivity against the site server and its chat server. A room id in the intent leads
 * to room info, then the stream path on the IjkVideoView, then a socket.io chat join whose notices
 * appear as danmakus. VIP rooms send the viewer to the login screen or the member screen. A new
 * intent moves the chat to the new room. A second socket acting as another viewer emits chat
 * events and checks how each is shown. Logging in saves the token through AccountStore and waits
 * for LiveApp to hold the user info. The settings panel and BACK are driven through onKeyUp.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.alriria.livetv.activity.AccountStore;
import cn.alriria.livetv.activity.HomeActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.activity.LoginActivity;
import cn.alriria.livetv.activity.PlayActivity;
import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.bean.play.Msg;
import cn.alriria.livetv.storage.SocketManager;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;
import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/** Opening a room, its chat and its settings panel. */
public class PlayTest extends SiteTestBase {

    private static PlayActivity open(String roomId) {
        // The room id is the only extra the play screen needs.
        return Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("roomId", roomId)).setup().get();
    }

    private static String videoPath(Activity play) {
        // The path stays null until the room info allows playback, which the tests use both as a
        // wait condition and as a "nothing played" check.
        return ((IjkVideoView) play.findViewById(R.id.video_view)).getVideoPath();
    }

    private static List<String> danmakus(Activity play) {
        // The shown danmaku texts are collected, including the app's own connection notices.
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku danmaku : ((DanmakuView) play.findViewById(R.id.sv_danmaku)).getDanmakus()) {
            texts.add(danmaku.text.toString());
        }
        return texts;
    }

    private static void logIn(String token) {
        AccountStore.saveToken(new TokenBean(token));
        // The token is saved first so that the user info fetch can use it.
        new SocketManager().fetchUserInfo(token);
        // The wait ensures that later screens see a logged-in user.
        waitFor("user info", () -> LiveApp.getInstance().getUserInfo() != null);
    }

    @Test
    public void selectingFreeLiveRoomPlaysAndJoinsChat() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("home rooms", () -> list(child(home, "home", "roomlist")) != null
                && list(child(home, "home", "roomlist")).getChildCount() == 5);
        list(child(home, "home", "roomlist")).getChildAt(0).performClick();
        // The click's intent is replayed into a real PlayActivity, so the room id comes from the
        // home list.
        Intent intent = shadowOf(home).getNextStartedActivity();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        waitFor("stream", () -> videoPath(play) != null);
        // Room 1001 plays its own stream address.
        assertEquals("rtmp://live.livesite.example/live/stream1001_hd", videoPath(play));
        waitFor("chat joined", () -> danmakus(play).contains("连接聊天服务器成功！"));
    }

    @Test
    public void offlineUnknownAndVipRooms() {
        // Room 1003 is offline: a notice is shown in place of the buffering message and no stream
        // is set.
        PlayActivity offline = open("1003");
        waitFor("offline text", () -> "主播未开播".equals(
                ((TextView) offline.findViewById(R.id.buffering_msg)).getText().toString()));
        assertEquals(null, videoPath(offline));

        // An unknown room closes the screen with a toast.
        PlayActivity unknown = open("4040");
        waitFor("unknown room closes", unknown::isFinishing);
        assertEquals("获取房间信息失败！", ShadowToast.getTextOfLatestToast());

        PlayActivity loggedOut = open("1002");
        // A VIP room opened while logged out asks for login with type 101.
        waitFor("login asked", () -> shadowOf(loggedOut).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(loggedOut).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(101, login.getIntExtra("type", 0));
        // Cancelling the login closes the room.
        shadowOf(loggedOut).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(loggedOut.isFinishing());

        logIn("tok-alice");
        PlayActivity nonMember = open("1002");
        waitFor("member screen asked", () -> shadowOf(nonMember).peekNextStartedActivityForResult() != null);
        // A logged-in user who is not a member is sent to the screen of type 102, and still no
        // stream is set.
        assertEquals(102, shadowOf(nonMember).getNextStartedActivityForResult().intent.getIntExtra("type", 0));
        assertEquals(null, videoPath(nonMember));
    }

    @Test
    public void memberWatchesVipRoom() {
        // The account is made a member on the site server before login, so the VIP room plays.
        SiteServer.makeMember("100");
        logIn("tok-alice");
        PlayActivity play = open("1002");
        waitFor("stream", () -> videoPath(play) != null);
        assertEquals("rtmp://live.livesite.example/live/stream1002_hd", videoPath(play));
    }

    @Test
    public void newRoomIntentLeavesTheLastRoomsChat() {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent().putExtra("roomId", "1001")).setup();
        waitFor("chat joined", () -> danmakus(controller.get()).contains("连接聊天服务器成功！"));
        // The chat socket is a static field, so the new intent must replace it and close the old
        // one.
        Socket first = PlayActivity.socket;
        controller.newIntent(new Intent().putExtra("roomId", "2001"));
        waitFor("second room's chat", () -> PlayActivity.socket != first && PlayActivity.socket.connected());
        waitFor("first room's chat closed", () -> !first.connected());
    }

    private static Socket viewer(String room) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this viewer its own connection apart from the activity's socket in the
        // same process.
        options.forceNew = true;
        Socket socket = IO.socket("http://chat.livesite.example:8082", options);
        socket.connect();
        waitFor("viewer connected", socket::connected);
        // Joining with an empty token enters the room as a guest viewer.
        socket.emit("login", new JSONObject().put("token", "").put("room", room).put("type", "1"));
        return socket;
    }

    private static JSONObject ban(String manager, String user) throws Exception {
        // The ban payload carries a manager level, the manager's name and the user's name.
        return new JSONObject().put("manager_level", 2).put("manager", manager).put("user_name", user);
    }

    @Test
    public void chatEventsBecomeDanmakusAndStopCloses() throws Exception {
        PlayActivity play = open("2001");
        waitFor("chat joined", () -> danmakus(play).contains("连接聊天服务器成功！"));
        Socket other = viewer("2001");
        try {
            // The emit is repeated on each check, so a message sent before the viewer has finished
            // joining does not fail the test.
            waitFor("message shown", () -> {
                try {
                    // The text and sender are URL-encoded and the app shows them decoded, so the
                    // "%" survives as a literal character.
                    other.emit("new message", new JSONObject().put("msg", URLEncoder.encode("好球 100%", "UTF-8"))
                            .put("fromUser", URLEncoder.encode("小李", "UTF-8")));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return danmakus(play).contains("好球 100%");
            });
            other.emit("ban message", ban("阿强", "小李"));
            other.emit("unban message", ban("阿强", "小李"));
            // Gift id 1000 produces the guest notice; the sender arrives already URL-encoded.
            other.emit("send gift big", new JSONObject().put("giftid", "1000").put("fromUser", "%E5%B0%8F%E6%9D%8E"));
            waitFor("guest gift", () -> danmakus(play).contains("恭喜 \"小李\" 成为房间嘉宾！"));
            // The ban and unban events were emitted before the gift, so their notices are present
            // once the gift notice is.
            assertTrue(danmakus(play).contains("\"小李\"被管理员\"阿强\"禁言"));
            assertTrue(danmakus(play).contains("\"小李\"被管理员\"阿强\"解除禁言"));
            // A stop event ends the live show: the screen closes and a toast is shown.
            other.emit("stop");
            waitFor("room closed", play::isFinishing);
            assertEquals("直播结束！", ShadowToast.getTextOfLatestToast());
        } finally {
            other.disconnect();
        }
    }

    @Test
    public void droppedChatShowsReconnectNotices() {
        PlayActivity play = open("1001");
        waitFor("chat joined", () -> danmakus(play).contains("连接聊天服务器成功！"));
        // Dropping the server side of the chat produces both the failure notice and the reconnect
        // notice.
        SiteServer.dropChatClients("1001");
        waitFor("reconnect notice", () -> danmakus(play).contains("正在尝试重连..."));
        assertTrue(danmakus(play).contains("连接聊天服务器失败！"));
    }

    private static void key(Activity activity, int code) {
        // onKeyUp is called directly, skipping key dispatch and focus.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void settingsPanelTogglesDanmakuAndBackCloses() throws Exception {
        PlayActivity play = open("1001");
        waitFor("chat joined", () -> danmakus(play).contains("连接聊天服务器成功！"));
        View panel = play.findViewById(R.id.container_setting);
        // MENU opens the settings panel and puts focus on the danmaku open button.
        key(play, KeyEvent.KEYCODE_MENU);
        assertTrue(panel.isShown());
        waitFor("open button focused", () -> play.findViewById(R.id.danmu_open).isFocused());

        DanmakuView danmaku = play.findViewById(R.id.sv_danmaku);
        // Closing danmakus hides the view, and chat messages that arrive while it is closed are
        // dropped rather than queued.
        play.findViewById(R.id.danmu_close).performClick();
        idle();
        assertEquals(View.GONE, danmaku.getVisibility());
        Msg hidden = new Msg();
        hidden.setMsg("hidden");
        // A chat message is posted straight to the screen's handler, the same path that incoming
        // chat takes.
        play.getMessageHandler().obtainMessage(PlayActivity.MSG_CHAT, hidden).sendToTarget();
        idle();
        assertFalse(danmakus(play).contains("hidden"));
        play.findViewById(R.id.danmu_open).performClick();
        idle();
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        // Reopening shows the view again and leaves it running, not paused.
        assertFalse(danmaku.isPaused());

        // The first BACK only closes the panel, and the second BACK finishes the screen.
        key(play, KeyEvent.KEYCODE_BACK);
        assertFalse(panel.isShown());
        assertFalse(play.isFinishing());
        key(play, KeyEvent.KEYCODE_BACK);
        assertTrue(play.isFinishing());
    }
}
