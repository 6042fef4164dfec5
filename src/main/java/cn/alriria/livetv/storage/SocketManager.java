/*
 * Opens a socket.io connection to the push channel and emits a handshake carrying this device's
 * stored id on each connect. When the server emits tvlogin, the work moves to the main thread: the
 * token is stored in LiveApp, a profile fetch is started, and LiveApp is told the login finished.
 * disconnect detaches every listener and drops the socket, so the next connect builds a fresh one.
 */
package cn.alriria.livetv.storage;

import android.os.Handler;
import android.os.Looper;

import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.bean.CommonBean;
import cn.alriria.livetv.bean.HandShake;
import cn.alriria.livetv.bean.TokenBean;
import cn.alriria.livetv.bean.UserInfo;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.http.Urls;
import cn.alriria.livetv.util.DeviceUtils;
import cn.alriria.livetv.util.Logger;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TV's push channel: it names this device to the server, which pushes the login that a phone
 * confirms for this TV's QR code.
 */
public class SocketManager {

    private Socket socket;
    private Gson gson = new Gson();

    public void connect() {
        try {
            IO.Options options = new IO.Options();
            // forceNew gives each connect its own connection instead of reusing one shared for the
            // same address.
            options.forceNew = true;
            socket = IO.socket(Urls.pushSocketUrl, options);
        } catch (URISyntaxException e) {
            Logger.logError("push channel: " + e.getMessage());
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    // The HandShake bean goes through Gson to a JSON string and then to a
                    // JSONObject for the socket client. Its id is the one that the QR URL carries.
                    socket.emit("handshake", new JSONObject(gson.toJson(new HandShake(DeviceUtils.getDeviceId()))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        socket.on("tvlogin", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // optString yields an empty string when the payload has no token key.
                final String token = ((JSONObject) args[0]).optString("token");
                // The HTTP client delivers its answers to the looper of the thread that asks.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LiveApp.getInstance().setToken(new TokenBean(token));
                        // fetchUserInfo only starts the request, so notifyLoginFinished runs
                        // before the user info reaches LiveApp.
                        fetchUserInfo(token);
                        LiveApp.getInstance().notifyLoginFinished();
                    }
                });
            }
        });
        socket.connect();
    }

    public void fetchUserInfo(String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtil.post(Urls.userInfoUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Only a body whose status is "200" is parsed. Other statuses and HTTP failures
                // leave LiveApp's user info as it was.
                if ("200".equals(response.optString("status"))) {
                    // The TypeToken keeps the generic argument, so Gson builds data as a UserInfo
                    // rather than a map.
                    CommonBean<UserInfo> bean = gson.fromJson(response.toString(),
                            new TypeToken<CommonBean<UserInfo>>() {
                            }.getType());
                    LiveApp.getInstance().setUserInfo(bean.getData());
                }
            }
        });
    }

    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
            // off() removes all listeners, so a dropped socket cannot deliver tvlogin again. With
            // socket set to null, a second disconnect does nothing.
            socket.off();
            socket = null;
        }
    }
}
