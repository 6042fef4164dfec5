/*
 * Plays a live room's video stream under a scrolling danmaku overlay and joins the room's
 * socket.io chat server. onCreate sets up the player, overlay and settings panel, then loadRoom
 * posts the room id to the server. A status 200 reply fills the static anchorData and userData,
 * and VIP rules then pick between startPlayer and LoginActivity. startPlayer builds the stream
 * URL, starts the video and opens the socket. Socket listeners turn server events into Msg objects
 * and post them to messageHandler, a main-thread Handler that draws chat text, toggles the overlay
 * or closes the page; socket, roomId, anchorUid, anchorData, userData and giftList are static so
 * other classes can read them.
 */
package cn.alriria.livetv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alriria.livetv.R;
import cn.alriria.livetv.bean.CurrAnchorData;
import cn.alriria.livetv.bean.CurrUserData;
import cn.alriria.livetv.bean.UserInfo;
import cn.alriria.livetv.bean.play.Getgift_list;
import cn.alriria.livetv.bean.play.Msg;
import cn.alriria.livetv.bean.play.SendGift;
import cn.alriria.livetv.bean.play.SomeoneEnter;
import cn.alriria.livetv.bean.play.SomeoneLeave;
import cn.alriria.livetv.bean.play.User;
import cn.alriria.livetv.bean.play.User_serv;
import cn.alriria.livetv.fragment.RoomSettingFragment;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.util.ExitHelper;
import cn.alriria.livetv.util.Logger;
import cn.alriria.livetv.util.NetworkUtil;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/**
 * 直播页面
 */
public class PlayActivity extends BaseActivity implements LiveApp.LoginFinishListener,
        LiveApp.UserInfoListener {

    public static boolean isForeground = false;

    public static final int MSG_RESERVED_4370 = 4370;
    public static final int MSG_RESERVED_4371 = 4371;
    public static final int MSG_RESERVED_4373 = 4373;
    public static final int MSG_RESERVED_4374 = 4374;
    public static final int MSG_RESERVED_4375 = 4375;
    public static final int MSG_RESERVED_4377 = 4377;
    /**
     * Handled by messageHandler with a toast and finish(); stopListener sends it right after its
     * own "live ended" chat notice.
     */
    public static final int MSG_LIVE_ENDED = 4388;
    /**
     * Message code for a Msg in obj; messageHandler draws its text as a danmaku while the overlay
     * is enabled.
     */
    public static final int MSG_CHAT = 4390;
    /**
     * Message code for director or system notices, posted by systemMessageListener and
     * disconnectListener with a Msg in obj.
     */
    public static final int MSG_SYSTEM_CHAT = 4391;
    public static final int MSG_RESERVED_4416 = 4416;
    public static final int MSG_RESERVED_4417 = 4417;
    /**
     * For this code only, obj is read as a Boolean and unboxed, so the sender must put a non-null
     * Boolean there.
     */
    public static final int MSG_DANMAKU_TOGGLE = 4418;
    /**
     * Static, so one socket is shared across instances; connectSocket replaces it and
     * disconnectSocket clears it to null.
     */
    public static Socket socket;
    /**
     * Set from the "roomId" intent extra in onCreate and onNewIntent; used by both the room-info
     * request and the socket login payload.
     */
    public static String roomId;

    /**
     * Reset to an empty string in sendLogin before the login payload is built.
     */
    private String token;

    /**
     * Copied from anchorData.getUid() each time startPlayer gets past its checks.
     */
    public static String anchorUid;

    /**
     * Built in startPlayer by joining the poll URL, the stream name and a source suffix.
     */
    String videoUrl;

    /**
     * Created in onCreate and replaced in sendLogin; listeners parse with whichever instance is
     * current when they fire.
     */
    private Gson gson;

    // *********************页面View***************************

    private View bufferingIndicator;

    private IjkVideoView videoView;

    private MediaController mediaController;

    private ProgressBar bufferingProgress;

    private TextView bufferingMessage;

    // *********************用户配置***************************

    // socket地址
    private String socketUrl = "";

    /**
     * While false, MSG_CHAT messages are dropped before they reach the overlay; MSG_DANMAKU_TOGGLE
     * is the only code that changes it.
     */
    private boolean danmakuEnabled = true;

    // *********************弹幕**************************
    private IDanmakuView danmakuView;

    /**
     * showDanmaku reads display density through this parser, so setupDanmaku must have run before
     * any text is drawn.
     */
    private BaseDanmakuParser danmakuParser;

    // 设置面板
    private FrameLayout settingPanel;

    /**
     * Added into R.id.container_setting in onCreate; the panel toggled by toggleSettingPanel is
     * that same container.
     */
    private RoomSettingFragment settingFragment;

    // socket 消息处理
    private Handler messageHandler = new Handler() {

        // Runs on the thread that created the Handler, the main thread during construction, so the
        // view calls below are made from socket events without touching views off that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHAT:
                    Msg userMsg = (Msg) msg.obj;
                    // Returns instead of breaking, so a dropped message is also left out of the
                    // log.
                    if (!danmakuEnabled) {
                        return;
                    }
                    // 创建弹幕
                    String content = userMsg.getMsg();
                    // danmakuView is null after onDestroy or onBackPressed releases it; null text
                    // is skipped as well.
                    if (content != null && danmakuView != null) {
                        showDanmaku(false, content);
                    }
                    Logger.logInfo("msg-----" + userMsg.toString());
                    break;
                case MSG_DANMAKU_TOGGLE:
                    // The new state is kept first, so later MSG_CHAT messages obey it even if the
                    // overlay is still being rebuilt.
                    danmakuEnabled = (Boolean) msg.obj;
                    setDanmakuVisible(danmakuEnabled);
                    break;
                case MSG_LIVE_ENDED:
                    Toast.makeText(getApplicationContext(), "直播结束！", Toast.LENGTH_SHORT).show();
                    // The toast uses the application context, so it stays on screen after the
                    // activity closes.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Exposes the main-thread handler so other components can post messages such as
     * MSG_DANMAKU_TOGGLE to this page.
     */
    public Handler getMessageHandler(){
        return messageHandler;
    }

    // socket事件监听
    // 禁言
    private Emitter.Listener banListener = new Emitter.Listener() {

        // Reads manager_level, manager and user_name in that order. A missing key throws at its
        // getter and leaves that field and the later ones unset. Any null name, or a level outside
        // 1 to 4, drops the event. Example: level 2, manager A, user B gives "B" 被管理员 "A" 禁言 as a
        // notice.
        @Override
        public void call(Object... arg0) {
            Logger.logInfo("----supper----禁言");
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {

                int level = 0;
                String managerName = null;
                String userName = null;

                try {
                    level = jsonObject.getInt("manager_level");
                    managerName = jsonObject.getString("manager");
                    userName = jsonObject.getString("user_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 用户类型
                String type = getManagerLabel(level);
                if (type == null || managerName == null || userName == null) {
                    return;
                }

                Msg msg = new Msg();
                // Type 3 is the type every locally built notice in this class uses, as opposed to
                // 0 for relayed chat and 2 for gifts.
                msg.setType(3);
                msg.setMsg("\"" + userName + "\"" + "被" + type + "\"" + managerName + "\""
                        + "禁言");
                msg.setDate(System.currentTimeMillis() + "");

                Message message = new Message();
                message.obj = msg;
                message.what = MSG_CHAT;
                // Posting to the handler moves the drawing onto the main thread.
                messageHandler.sendMessage(message);
            }
        }
    };
    // 反禁言

    private Emitter.Listener unbanListener = new Emitter.Listener() {

        // Same parsing and drop rules as banListener; only the trailing text differs, marking the
        // ban as lifted.
        @Override
        public void call(Object... arg0) {
            Logger.logInfo("----supper----反禁言");
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {

                int level = 0;
                String managerName = null;
                String userName = null;

                try {
                    level = jsonObject.getInt("manager_level");
                    managerName = jsonObject.getString("manager");
                    userName = jsonObject.getString("user_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String type = getManagerLabel(level);
                if (type == null || managerName == null || userName == null) {
                    return;
                }

                Msg msg = new Msg();
                msg.setType(3);
                msg.setMsg("\"" + userName + "\"" + "被" + type + "\"" + managerName + "\""
                        + "解除禁言");
                msg.setDate(System.currentTimeMillis() + "");

                Message message = new Message();
                message.obj = msg;
                message.what = MSG_CHAT;
                messageHandler.sendMessage(message);
            }
        }
    };
    private Emitter.Listener reconnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            Logger.logInfo("--supper--重连成功----");
        }
    };
    private Emitter.Listener connectListener = new Emitter.Listener() {

        // sendLogin emits on the socket, so it is called only from here, once the connection is
        // up.
        @Override
        public void call(Object... arg0) {
            Logger.logInfo("--supper--连接成功----");
            // 连接成功，登陆房间
            sendLogin();
        }
    };
    private Emitter.Listener disconnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // The first argument is cast to a String reason, so this listener expects socket.io to
            // pass the reason text.
            String reason = (String) arg0[0];
            Logger.logInfo("--supper--连接断开----" + reason);

            // Posts four notices: chat-server and director-server failure notices at once, then a
            // "retrying" notice for each channel after a 2000 ms delay. The delayed pair is queued
            // whether or not a reconnect follows.
            Msg chatFailed = new Msg();
            chatFailed.setType(3);
            chatFailed.setMsg("连接聊天服务器失败！");
            chatFailed.setDate(System.currentTimeMillis() + "");
            Message chatFailedMessage = new Message();
            chatFailedMessage.obj = chatFailed;
            chatFailedMessage.what = MSG_CHAT;
            messageHandler.sendMessage(chatFailedMessage);

            Msg directorFailed = new Msg();
            directorFailed.setType(3);
            directorFailed.setMsg("连接导播服务器失败！");
            directorFailed.setDate(System.currentTimeMillis() + "");
            Message directorFailedMessage = new Message();
            directorFailedMessage.obj = directorFailed;
            directorFailedMessage.what = MSG_SYSTEM_CHAT;
            messageHandler.sendMessage(directorFailedMessage);
            Msg chatRetry = new Msg();
            chatRetry.setType(3);
            chatRetry.setMsg("正在尝试重连...");
            chatRetry.setDate(System.currentTimeMillis() + "");
            Message chatRetryMessage = new Message();
            chatRetryMessage.obj = chatRetry;
            chatRetryMessage.what = MSG_CHAT;
            messageHandler.sendMessageDelayed(chatRetryMessage, 2000);
            Msg directorRetry = new Msg();
            directorRetry.setType(3);
            directorRetry.setMsg("正在尝试重连...");
            directorRetry.setDate(System.currentTimeMillis() + "");
            Message directorRetryMessage = new Message();
            directorRetryMessage.obj = directorRetry;
            directorRetryMessage.what = MSG_SYSTEM_CHAT;
            messageHandler.sendMessageDelayed(directorRetryMessage, 2000);
        }
    };

    private Emitter.Listener connectTimeoutListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            Logger.logInfo("--supper--连接超时----");
        }
    };

    private Emitter.Listener connectErrorListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            Logger.logInfo("--supper--连接错误----");
        }
    };

    private Emitter.Listener loginSuccessListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // Posts a "connected to chat server" notice once the server accepts the login.
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Logger.logInfo("--supper--成功进入房间---");
                User_serv serv = gson.fromJson(jsonObject.toString(), User_serv.class);

                // 提示
                Msg msg = new Msg();
                msg.setType(3);
                msg.setMsg("连接聊天服务器成功！");
                msg.setDate(System.currentTimeMillis() + "");
                Message message = new Message();
                message.obj = msg;
                message.what = MSG_CHAT;
                messageHandler.sendMessage(message);

            }
        }
    };

    private Emitter.Listener loginFailedListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {

        }
    };

    // 聊天消息
    private Emitter.Listener newMessageListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // Message text and sender arrive URL-encoded and are decoded before display. The
            // sender is decoded only when present. Type 0 marks relayed user chat.
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Msg msg = gson.fromJson(jsonObject.toString(), Msg.class);
                msg.setMsg(URLDecoder.decode(msg.getMsg()));
                if (msg.getFromUser() != null) {
                    msg.setFromUser(URLDecoder.decode(msg.getFromUser()));
                }
                msg.setType(0);

                Message message = new Message();
                message.obj = msg;
                message.what = MSG_CHAT;
                messageHandler.sendMessage(message);
            }
        }
    };

    // 系统消息
    private Emitter.Listener systemMessageListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // Parsed and decoded like newMessageListener, but flagged as a director message and
            // posted under MSG_SYSTEM_CHAT rather than MSG_CHAT.
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Msg msg = gson.fromJson(jsonObject.toString(), Msg.class);
                msg.setMsg(URLDecoder.decode(msg.getMsg()));
                if (msg.getFromUser() != null) {
                    msg.setFromUser(URLDecoder.decode(msg.getFromUser()));
                }
                msg.setType(0);
                msg.setDaobo(true); // 导播标志

                Message message = new Message();
                message.obj = msg;
                message.what = MSG_SYSTEM_CHAT;
                messageHandler.sendMessage(message);
            }
        }
    };

    // 开播
    private Emitter.Listener playListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // Posts a "live started" notice; playback itself is not restarted here.
            Logger.logInfo("----supper----开播");
            Msg msg = new Msg();
            msg.setType(3);
            msg.setMsg("直播开始");
            msg.setDate(System.currentTimeMillis() + "");
            Message message = new Message();
            message.obj = msg;
            message.what = MSG_CHAT;
            messageHandler.sendMessage(message);
        }
    };
    private Emitter.Listener stopListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // 发送一条消息提示直播结束
            Logger.logInfo("----supper----停播");
            // The notice is queued before MSG_LIVE_ENDED on the same handler with no delay, so it
            // is processed before the page closes.
            Msg msg = new Msg();
            msg.setType(3);
            msg.setMsg("直播结束");
            msg.setDate(System.currentTimeMillis() + "");
            Message message = new Message();
            message.obj = msg;
            message.what = MSG_CHAT;
            messageHandler.sendMessage(message);

            // 关闭页面
            messageHandler.sendEmptyMessage(MSG_LIVE_ENDED);
        }
    };

    // 用户退出
    private Emitter.Listener leaveChatListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // Only logs the event payload; nothing is shown to the viewer.
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Logger.logInfo("--supper--有用户 out----" + jsonObject.toString());
                SomeoneLeave some = gson.fromJson(jsonObject.toString(), SomeoneLeave.class);
            }
        }
    };

    // 进入房间
    private Emitter.Listener enterChatListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // Only logs the event payload; nothing is shown to the viewer.
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Logger.logInfo("--supper--有用户进入----" + jsonObject.toString());
                SomeoneEnter some = gson.fromJson(jsonObject.toString(), SomeoneEnter.class);
            }
        }
    };

    /**
     * Static list of gift definitions matched by gift id. Until it is set, gift events other than
     * id "0" (and "1000" for big gifts) are logged and dropped.
     */
    public static List<Getgift_list> giftList;

    // 普通礼物
    private Emitter.Listener sendGiftListener = new Emitter.Listener() {

        // Builds a type 2 entry from the gift event. Gift id "0" skips the lookup and gets a fixed
        // name and a picture value of "0". Any other id needs giftList.
        @Override
        public void call(Object... arg0) {
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Logger.logInfo("--supper--送礼物成功--" + jsonObject.toString());
                SendGift sendGift = gson.fromJson(jsonObject.toString(), SendGift.class);
                Msg msg = new Msg();

                msg.setDate(sendGift.getDate());
                // Type 2 with type_enter 3 is how gift entries are marked for whatever renders
                // them.
                msg.setType(2);
                msg.setType_enter(3);
                msg.setGiftId(sendGift.getGiftid());
                msg.setGiftCount(sendGift.getGiftcount());
                msg.setRichlevel(sendGift.getRichlevel());
                msg.setVip_type(sendGift.getVip_type());
                // 加油包
                if (sendGift.getGiftid().equals("0")) {
                    msg.setGiftName("加油包");
                    msg.setGiftPic("0");
                    msg.setFromUser(URLDecoder.decode(sendGift.getFromUser()));

                    Message message = new Message();
                    message.obj = msg;
                    message.what = MSG_CHAT;
                    messageHandler.sendMessage(message);

                    return;
                }

                if (giftList != null) {
                    // The loop does not break, so with repeated ids the last match supplies the
                    // name and picture. With no match both stay unset and the entry is still
                    // posted.
                    for (int i = 0; i < giftList.size(); i++) {
                        Getgift_list g = giftList.get(i);
                        if (sendGift.getGiftid().equals(g.getGift_id())) {
                            msg.setGiftName(g.getGift_name());
                            msg.setGiftPic(g.getGift_pic());
                        }
                    }
                    msg.setFromUser(URLDecoder.decode(sendGift.getFromUser()));

                    Message message = new Message();
                    message.obj = msg;
                    message.what = MSG_CHAT;
                    messageHandler.sendMessage(message);
                } else {
                    Logger.logInfo("gift没有初始化完毕...");
                }
            }
        }
    };

    // 大礼物
    private Emitter.Listener sendGiftBigListener = new Emitter.Listener() {

        // Gift id "1000" becomes a "now a room guest" notice with the welcome bar set and jiabin
        // 1. Any other id is looked up in giftList like a normal gift.
        @Override
        public void call(Object... arg0) {
            JSONObject jsonObject = (JSONObject) arg0[0];
            if (jsonObject != null) {
                Logger.logInfo("--supper--送礼物成功--nb--礼物" + jsonObject.toString());
                SendGift fromSend = gson.fromJson(jsonObject.toString(), SendGift.class);

                // Decoded up front so the guest notice built below shows the sender as plain text.
                fromSend.setFromUser(URLDecoder.decode(fromSend.getFromUser()));
                if (fromSend.getGiftid().equals("1000")) {
                    // 加入消息列表
                    Msg msg = new Msg();
                    msg.setType(3);
                    msg.setJiabin(1);
                    msg.setMsg("恭喜 " + '"' + fromSend.getFromUser() + '"' + " 成为房间嘉宾！");
                    msg.setWelcomeBar(true);
                    msg.setDate(System.currentTimeMillis() + "");
                    Message message = new Message();
                    message.obj = msg;
                    message.what = MSG_CHAT;
                    messageHandler.sendMessage(message);
                } else {
                    if (giftList != null) {
                        Msg msg = new Msg();

                        msg.setDate(fromSend.getDate());
                        msg.setType(2);
                        msg.setType_enter(3);
                        msg.setGiftId(fromSend.getGiftid());
                        msg.setGiftCount(fromSend.getGiftcount());
                        msg.setRichlevel(fromSend.getRichlevel());
                        msg.setVip_type(fromSend.getVip_type());

                        // Same last-match-wins lookup as sendGiftListener; an unknown id still
                        // posts an entry without a name or picture.
                        for (int i = 0; i < giftList.size(); i++) {
                            Getgift_list g = giftList.get(i);
                            if (fromSend.getGiftid().equals(g.getGift_id())) {
                                msg.setGiftName(g.getGift_name());
                                msg.setGiftPic(g.getGift_pic());
                            }
                        }
                        msg.setFromUser(URLDecoder.decode(fromSend.getFromUser()));

                        Message message = new Message();
                        message.obj = msg;
                        message.what = MSG_CHAT;
                        messageHandler.sendMessage(message);

                    } else {
                        Logger.logInfo("礼物没有初始化完毕...");
                    }
                }
            }
        }
    };


    /**
     * Registers for login and user-info callbacks before any request, so a login finished
     * elsewhere reaches onUserLogin or onLoginFinished. onDestroy removes both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveApp.getInstance().addUserInfoListener(this);
        LiveApp.getInstance().addLoginListener(this);
        // Read before the layout is inflated; loadRoom later uses this field rather than reading
        // the extras again.
        roomId = getIntent().getStringExtra("roomId");
        Log.i(PlayActivity.class.getSimpleName(), "roomId = " + roomId);
        setContentView(R.layout.activity_play);
        if ("atai".equals("seca")){
            ImageView back = findViewById(R.id.back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Keeps the screen on for as long as the page is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gson = new Gson();

        // 初始化窗口
        bufferingIndicator = findViewById(R.id.buffering_indicator);
        mediaController = new MediaController(this);
        // 初始化播放器
        videoView = findViewById(R.id.video_view);

        // Lets the player restart the stream itself when playback hits an error.
        videoView.setReplayOnError(true);
        videoView.setAlpha(1.0f);
        videoView.setCurrentAspectRatio(0);

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });

        // Shows the buffering overlay while the player loads and hides it when loading ends.
        videoView.setOnLoadingListener(new IjkVideoView.OnLoadingListener() {

            @Override
            public void onLoading() {
                bufferingIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                bufferingIndicator.setVisibility(View.GONE);
            }
        });

        // 状态提示
        bufferingProgress = findViewById(R.id.buffering_progress);
        bufferingMessage = findViewById(R.id.buffering_msg);

        // 设置面板
         settingPanel = findViewById(R.id.container_setting);

        // 弹幕
        setupDanmaku();


        settingFragment = new RoomSettingFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container_setting, settingFragment).commit();

        // Runs last because startPlayer, reached from the response, uses the views and the socket
        // fields set up above.
        loadRoom();


    }


    /**
     * Called from onCreate and again from setDanmakuVisible after a release. Sets global style (2,
     * 3.0f), turns off duplicate merging and caps the screen at 50 items. It prepares the view
     * with an empty parser; the prepared callback starts drawing, so live items are only added
     * later through showDanmaku.
     */
    private void setupDanmaku() {
        danmakuView = findViewById(R.id.sv_danmaku);

        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(
                false).setMaximumVisibleSizeInScreen(50);

        if (danmakuView != null) {
            // A null stream yields an empty parser; all items on screen come from addDanmaku
            // calls.
            danmakuParser = createDanmakuParser(null);
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });
            danmakuView.prepare(danmakuParser);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);

            ((View) danmakuView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * 发送一条弹幕
     *
     * @param isLive   是否为直播弹幕
     * @param content  弹幕内容
     */
    private void showDanmaku(boolean isLive, String content) {
        // Builds a right-to-left scrolling item; the factory or the view may be missing, and
        // either case returns without drawing.
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        // Priority 1 keeps the item on screen even when the visible cap is reached.
        danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = isLive;
        // Scheduled 1200 ms after the view's current time so it enters just after being added
        // rather than at a time already passed.
        danmaku.time = danmakuView.getCurrentTime() + 1200;
        // Scales text size with density: density 2.0 gives 40 × 1.4 = 56, density 1.0 gives 16,
        // and density 0.6 would give 0.
        danmaku.textSize = 40 * (danmakuParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Pauses and clears on-screen items so stale chat is not shown on return; skipped while the
     * view is not yet prepared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
            danmakuView.clearDanmakusOnScreen();
        }
    }

    /**
     * Resumes only a prepared view that is actually paused, so a view still preparing is left to
     * start from its prepared callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Releases the overlay, closes the socket and removes the callbacks registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        disconnectSocket();
        LiveApp.getInstance().removeUserInfoListener(this);
        LiveApp.getInstance().removeLoginListener(this);
    }


    /**
     * Releases the overlay right away as the page leaves; setDanmakuVisible rebuilds it through
     * setupDanmaku if it is asked to show again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * With no stream, returns a parser producing an empty list. Otherwise it loads the stream with
     * the library's Bili loader and parses it. A load error is printed and a parser is still built
     * from whatever the loader holds.
     */
    private BaseDanmakuParser createDanmakuParser(InputStream is) {
        if (is == null) {
            return new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(is);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    /**
     * 加载房间相关数据
     */
    public void loadRoom() {
        // Finishes before showing the toast; the application context keeps the toast visible after
        // the page closes.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            finish();
            Toast.makeText(getApplicationContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 传递过来的roomId
        Bundle extras = getIntent().getExtras();

        // Only checks that extras exist; the roomId field read in onCreate is what gets requested.
        if (extras != null) {
            requestRoomInfo(roomId);
        } else {
            Toast.makeText(getApplicationContext(), "获取房间信息失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 获取该房间的信息
     *
     * @param roomId
     */
    private void requestRoomInfo(final String roomId) {
        // Unlike loadRoom, this check does not close the page; onNewIntent and the login callbacks
        // reach this method without passing through loadRoom.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast("主播信息加载失败,请检查网络连接!");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        // The token goes along only when logged in, so the server can report VIP access for this
        // user.
        if (isLoggedIn()) {
            params.put("token", LiveApp.getInstance().getToken().getToken());
        }
        HttpUtil.post("http://www.streaming.example/app/user/getuserbyroomidV2", params,
                new JsonHttpResponseHandler() {

                    // The status read here is a field in the JSON body, not the HTTP status code.
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                try {
                                    // Fills the static anchorData and userData, overwriting
                                    // whatever an earlier room left there.
                                    JSONObject data = response.getJSONObject("data");
                                    Gson gson = new Gson();
                                    JSONObject json_currAnchorData = data.getJSONObject("anchor");
                                    JSONObject json_currUserData = data.getJSONObject("user");
                                    anchorData = gson.fromJson(json_currAnchorData.toString(),
                                            CurrAnchorData.class);
                                    userData = gson
                                            .fromJson(json_currUserData.toString(), CurrUserData.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply without the anchor or the user leaves no room to play.
                                    anchorData = null;
                                }
                                // Decision: a non-VIP anchor plays. A VIP anchor with no login
                                // opens LoginActivity with request 101. A logged-in user with no
                                // user info stops silently. A super VIP plays. Otherwise canWatch
                                // 1 plays, and anything else opens LoginActivity with request 102.
                                if (anchorData != null) {
                                    if (anchorData.getIsVip() == 1) {
                                        if (isLoggedIn()) {
                                            UserInfo info = LiveApp.getInstance().getUserInfo();
                                            if (info == null) {
                                                return;
                                            }
                                            if (info.getIsSuperVip() == 1) {
                                                // 超级Vip可以看所有VIP
                                                startPlayer();
                                            } else {
                                                if (anchorData.getCanWatch() == 1) {
                                                    startPlayer();
                                                } else {
                                                    Intent intent = new Intent(PlayActivity.this,
                                                            LoginActivity.class);
                                                    intent.putExtra("type", 102);
                                                    // onActivityResult closes the page unless this
                                                    // returns RESULT_OK.
                                                    startActivityForResult(intent, 102);
                                                }
                                            }
                                        } else {
                                            Intent intent = new Intent(PlayActivity.this, LoginActivity.class);
                                            intent.putExtra("type", 101);
                                            // onActivityResult closes the page unless this returns
                                            // RESULT_OK; a login in the meantime triggers
                                            // onUserLogin or onLoginFinished, which request the
                                            // room again.
                                            startActivityForResult(intent, 101);
                                        }
                                    } else {
                                        startPlayer();
                                    }
                                }
                            } else {
                                // Any body status other than 200 closes the page.
                                showToast("获取房间信息失败！");
                                finish();
                            }
                        } catch (JSONException e) {
                            // A body without a status field is only printed; the page stays open
                            // with nothing playing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or server failures close the page.
                        showToast("获取房间信息失败！");
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Static and shared with other classes; replaced on each room request and set to null when the
     * reply lacks anchor or user data.
     */
    public static CurrAnchorData anchorData;
    public static CurrUserData userData;

    /**
     * 开始播放视频
     */
    private void startPlayer() {
        if (anchorData != null) {
            // A room flagged "0" shows the overlay with a not-live message and hides the spinner.
            // It returns before any socket is opened, so chat stays off until a later request.
            if ("0".equals(anchorData.getRoomIsLive())) {
                bufferingIndicator.setVisibility(View.VISIBLE);
                bufferingProgress.setVisibility(View.GONE);
                bufferingMessage.setText("主播未开播");
                return;
            }
        }
        // Without a socket address the room is unusable, so the page closes.
        if (anchorData == null || anchorData.getSocketUrl().equals("")) {
            showToast("socket地址不存在！");
            finish();
            return;
        }
        socketUrl = anchorData.getSocketUrl();
        anchorUid = anchorData.getUid();

        // 播放视频
        if ("atai".equals("seca")) {
            videoUrl = anchorData.getRtmp_poll_url() + anchorData.getOur_stream_name()
                    + anchorData.getRtmp_formal_source();
        } else {
            // The play URL is the poll URL, the stream name and the default source joined with no
            // separator, so each part must carry its own slashes.
            videoUrl = anchorData.getRtmp_poll_url() + anchorData.getOur_stream_name()
                    + anchorData.getRtmp_default_source();
        }
        videoView.setVideoPath(videoUrl);
        // The video starts before the socket connects, so playback does not wait for chat.
        videoView.start();
        Logger.logInfo("-----------" + videoUrl);

        // 连接聊天服务器
        connectSocket();
    }


    /**
     * 连接聊天服务器
     */
    public void connectSocket() {
        // A room switch or a login reaches here again while the last room's socket is open.
        disconnectSocket();
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket("http://" + socketUrl + ":8082", options);

            if (socket != null) {
                bindSocketEvents();
            } else {
                Toast.makeText(this, "socket连接失败！", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (URISyntaxException e) {
            Toast.makeText(this, "socket连接失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 监听socket服务器事件
     */
    private void bindSocketEvents() {
        // All listeners are attached before connect() so the first connect event reaches
        // connectListener, which logs in. disconnectSocket removes this same set.
        socket.on("connect_error", connectErrorListener);
        socket.on("connect_timeout", connectTimeoutListener);
        socket.on("disconnect", disconnectListener);
        socket.on("connect", connectListener);
        socket.on("reconnect", reconnectListener);
        socket.on("login success", loginSuccessListener);
        socket.on("new message", newMessageListener);
        socket.on("login failed", loginFailedListener);
        socket.on("enter chat", enterChatListener);
        socket.on("leave chat", leaveChatListener);
        socket.on("send gift", sendGiftListener);
        socket.on("send gift big", sendGiftBigListener);
        socket.on("play", playListener);
        socket.on("stop", stopListener);
        socket.on("ban message", banListener);
        socket.on("unban message", unbanListener);
        socket.on("system message", systemMessageListener);

        socket.connect();
    }

    /**
     * 断开socket连接
     */
    public void disconnectSocket() {
        // Disconnects, detaches every listener and then clears the static field, so a second call
        // does nothing. connectSocket and onDestroy both rely on this.
        if (socket != null) {
            socket.disconnect();

            socket.off("connect_error", connectErrorListener);
            socket.off("connect_timeout", connectTimeoutListener);
            socket.off("disconnect", disconnectListener);
            socket.off("connect", connectListener);
            socket.off("reconnect", reconnectListener);

            socket.off("login success", loginSuccessListener);
            socket.off("login failed", loginFailedListener);
            socket.off("new message", newMessageListener);
            socket.off("enter chat", enterChatListener);
            socket.off("leave chat", leaveChatListener);
            socket.off("send gift", sendGiftListener);
            socket.off("send gift big", sendGiftBigListener);
            socket.off("play", playListener);
            socket.off("stop", stopListener);
            socket.off("ban message", banListener);
            socket.off("unban message", unbanListener);
            socket.off("system message", systemMessageListener);

            socket = null;
        }
    }

    /**
     * 连接socket成功后登陆
     */
    public void sendLogin() {
        // 连接成功
        gson = new Gson();
        User user;
        // The login payload is User(token, roomId, "1") serialised by Gson and re-wrapped as a
        // JSONObject so the socket sends a JSON object; the token is always empty here.
        token = "";
        user = new User(token, roomId, "1");
        String json = gson.toJson(user);

        try {
            socket.emit("login", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Slides the panel in or out. On show, focus moves to the fragment's open button after 400 ms
     * so the request runs once the panel is visible. INVISIBLE on hide makes isShown() false,
     * which onKeyUp checks.
     */
    private void toggleSettingPanel(boolean show) {
        if (show) {
            settingPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
            settingPanel.setVisibility(View.VISIBLE);
            //  自动聚焦到设置按钮
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settingFragment.focusOpenButton();
                }
            }, 400);
        } else {
            settingPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
            settingPanel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU flips the panel. The check after the toggle catches the hide case and refocuses the
        // open button at once, while the show case is focused by the delayed task.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleSettingPanel(!settingPanel.isShown());
            if (!settingPanel.isShown()) {
                settingFragment.focusOpenButton();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (settingPanel.isShown()) {
                toggleSettingPanel(false);
                return true;
            }
            ExitHelper.exitRoom(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Showing rebuilds a released overlay, but a freshly built view is not prepared yet. It skips
     * the resume and starts from its own prepared callback. Hiding clears on-screen items, pauses
     * and removes the view from layout.
     */
    private void setDanmakuVisible(boolean visible) {
        if (visible) {
            if (danmakuView == null) {
                setupDanmaku();
            }
            if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
                danmakuView.setVisibility(View.VISIBLE);
                danmakuView.resume();
            }
        } else {
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.clearDanmakusOnScreen();
                danmakuView.pause();
                danmakuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches rooms in place. The new request leads to startPlayer and then connectSocket, which
     * closes the previous room's socket first. loadRoom's checks are not run on this path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 切换房间
        roomId = intent.getStringExtra("roomId");
        requestRoomInfo(roomId);
    }

    /**
     * Runs on the UI thread since the request ends up touching views. Re-requesting sends the
     * token and reruns the VIP checks.
     */
    @Override
    public void onUserLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestRoomInfo(roomId);
            }
        });
    }

    @Override
    public void onUserLogout() {
    }

    /**
     * Same as onUserLogin: reruns the room request on the UI thread once login completes.
     */
    @Override
    public void onLoginFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestRoomInfo(roomId);
            }
        });
    }


    /**
     * Request 101 means login was needed and 102 means the user could not watch. Any result other
     * than RESULT_OK closes the page, while RESULT_OK leaves playback to the re-request started by
     * the login callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 已取消登录
        if (requestCode == 101) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        } else if (requestCode == 102) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * 根据聊天消息返回管理员标签
     * @param level
     * @return
     */
    private String getManagerLabel(int level) {
        // Levels 1 to 4 map to user, admin, super admin and anchor labels. Any other level returns
        // null, which the ban and unban listeners treat as a reason to drop the event.
        switch (level) {
            case 1:
                return "用户";
            case 2:
                return "管理员";
            case 3:
                return "超管";
            case 4:
                return "主播";
            default:
                return null;
        }
    }

}
