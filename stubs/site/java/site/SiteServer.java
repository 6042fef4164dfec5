// Stand-in for the site's servers (REST, images, update package, chat and TV-login push over socket.io),
// for tests and the start runner. Answers are computed from the request and stubs/site/data.json.
package site;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SiteServer {

    private static final String DIR = System.getProperty("site.dir", "stubs/site");
    private static final char[] PASSWORD = "livesite".toCharArray();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String PUSH = "tv:";
    private static final String[] RELAYED = {"new message", "system message", "send gift", "send gift big",
            "ban message", "unban message", "play", "stop", "enter chat", "leave chat"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ThreadFactory DAEMONS = r -> {
        Thread t = new Thread(r, "site-stand-in");
        t.setDaemon(true);
        return t;
    };

    private static boolean started;
    private static SocketIOServer chat;
    private static Data data;
    private static String version;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> members = new HashMap<>();
    private static final Map<String, String> openids = new HashMap<>();
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> broken = new HashSet<>();

    static class Data {
        List<Category> categories;
        List<User> users;
        Map<String, String> version;
        Map<String, String> vip;
    }

    static class Category {
        String id, name, image;
        List<Room> rooms;
    }

    static class Room {
        String roomId, nickname, title, roomViewerNum, imgUrl, anchor, stream;
        int isVip;
        boolean live;
    }

    static class User {
        String uid, uname, uhimg, uhlevel, token, bomoney, bobeans;
        List<String> follows;
    }

    private record Reply(int code, String type, byte[] body) {
    }

    private SiteServer() {
    }

    /** Starts HTTP on 80, HTTPS on 443 and socket.io on 8082, once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        reset();
        FutureTask<Void> task = new FutureTask<>(SiteServer::listen, null);
        DAEMONS.newThread(task).start();
        try {
            task.get();
        } catch (Exception e) {
            throw new IllegalStateException("site stand-in did not start", e);
        }
        started = true;
    }

    public static synchronized void reset() {
        try {
            data = GSON.fromJson(Files.readString(Path.of(DIR, "data.json")), Data.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        version = data.version.get("version");
        tokens.clear();
        members.clear();
        openids.clear();
        requests.clear();
        broken.clear();
        for (User u : data.users) {
            if (u.token != null) {
                tokens.put(u.token, u.uid);
            }
        }
    }

    /** Makes the user a member until today plus the offer's months. */
    public static synchronized void makeMember(String uid) {
        members.put(uid, LocalDate.now().plusMonths(Integer.parseInt(data.vip.get("time"))).toString());
    }

    public static synchronized void setVersion(String v) {
        version = v;
    }

    /** Makes the path answer a server error (a test's failure case). */
    public static synchronized void breakPath(String path) {
        broken.add(path);
    }

    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static synchronized String issueToken(String uid) {
        String token = randomId();
        tokens.put(token, uid);
        return token;
    }

    public static synchronized String userOfToken(String token) {
        return tokens.get(token);
    }

    /** Disconnects the chat clients of a room. */
    public static void dropChatClients(String roomId) {
        for (SocketIOClient c : chat.getRoomOperations(roomId).getClients()) {
            c.disconnect();
        }
    }

    private static void listen() {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of(DIR, "site.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", SiteServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(DAEMONS));
                s.start();
            }
            startChat();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void startChat() {
        Configuration config = new Configuration();
        config.setPort(8082);
        config.getSocketConfig().setReuseAddress(true);
        chat = new SocketIOServer(config);
        chat.addEventListener("handshake", Map.class, (c, d, ack) -> c.joinRoom(PUSH + d.get("sk")));
        chat.addEventListener("login", Map.class, (c, d, ack) -> chatLogin(c, d));
        for (String event : RELAYED) {
            chat.addEventListener(event, Object.class, (c, d, ack) -> {
                String room = c.get("room");
                if (room != null) {
                    chat.getRoomOperations(room).sendEvent(event, c, d == null ? new Object[0] : new Object[] {d});
                }
            });
        }
        chat.start();
    }

    private static void chatLogin(SocketIOClient c, Map<?, ?> d) {
        String roomId = String.valueOf(d.get("room"));
        Room room;
        User user;
        synchronized (SiteServer.class) {
            room = room(roomId);
            user = userById(tokens.get(String.valueOf(d.get("token"))));
        }
        if (room == null) {
            c.sendEvent("login failed", map("reason", "no room"));
            return;
        }
        String old = c.get("room");
        if (old != null) {
            c.leaveRoom(old);
        }
        c.set("room", roomId);
        c.joinRoom(roomId);
        c.sendEvent("login success", map("username", user == null ? "guest" : user.uname, "room_num", roomId,
                "is_live", room.live ? "1" : "0"));
    }

    private static void handle(HttpExchange ex) {
        try (ex) {
            Reply r;
            try {
                String path = ex.getRequestURI().getPath();
                requests.add(path);
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                synchronized (SiteServer.class) {
                    r = broken.contains(path) ? text(500, "server error")
                            : answer(path, ex.getRequestURI().getRawQuery(), p);
                }
            } catch (Exception e) {
                r = text(500, "server error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            ex.getResponseBody().write(r.body());
        } catch (Exception e) {
            // the client went away
        }
    }

    private static Reply answer(String path, String query, Map<String, String> p) throws Exception {
        User user = userById(tokens.get(p.get("token")));
        switch (path) {
            case "/app/index/homeV3": {
                List<Object> categories = new ArrayList<>();
                for (Category c : data.categories) {
                    categories.add(map("id", c.id, "name", c.name, "data", liveInfos(c.rooms)));
                }
                return json(map("status", "200", "data", map("category", categories)));
            }
            case "/app/schedule/getmorecategory": {
                List<Object> categories = new ArrayList<>();
                for (Category c : data.categories) {
                    categories.add(map("pId", c.id, "pName", c.name, "imgName", c.image));
                }
                return json(map("status", "200", "data", categories));
            }
            case "/app/index/loadmoreV3": {
                if (p.get("id") == null) {
                    return text(400, "missing id");
                }
                Category c = category(p.get("id"));
                if (c == null) {
                    return json(map("status", "100", "data", null));
                }
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                int size = Integer.parseInt(p.getOrDefault("size", "20"));
                int from = Math.min(c.rooms.size(), Math.max(0, (page - 1) * size));
                int to = Math.min(c.rooms.size(), from + Math.max(0, size));
                return json(map("status", "200", "data", map("data", liveInfos(c.rooms.subList(from, to)))));
            }
            case "/app/user/followlist": {
                if (user == null) {
                    return json(map("ret", "1", "msg", "token invalid"));
                }
                List<Room> rooms = new ArrayList<>();
                for (String id : user.follows) {
                    Room room = room(id);
                    if (room != null) {
                        rooms.add(room);
                    }
                }
                return json(map("ret", "0", "list", liveInfos(rooms)));
            }
            case "/app/user/getInfov2": {
                if (user == null) {
                    return json(map("status", "401", "data", "token invalid"));
                }
                String until = members.get(user.uid);
                return json(map("status", "200", "data", map("uid", user.uid, "uname", user.uname,
                        "uhimg", user.uhimg, "uhlevel", user.uhlevel, "isSuperVip", until == null ? 0 : 1,
                        "deadLineInfo", until == null ? "" : "会员到期时间：" + until)));
            }
            case "/app/Tv/connect": {
                if (user == null) {
                    return json(map("status", "401"));
                }
                return json(map("status", "200", "data", bind(user.uid, p.get("tvid"))));
            }
            case "/app/Tv/close": {
                // The client sends an empty openid when it has none cached (right after a QR sign-in).
                String key = user == null ? null : user.uid + "|" + p.get("tvid");
                String bound = key == null ? null : openids.get(key);
                String openid = p.getOrDefault("openid", "");
                if (bound == null || !openid.isEmpty() && !openid.equals(bound)) {
                    return text(403, "this TV is not bound with that openid");
                }
                openids.remove(key);
                return json(map("status", "200"));
            }
            case "/app/Vip/payinfo": {
                if (user == null) {
                    return json(map("status", "401", "data", "请先登录"));
                }
                return json(map("status", "200", "data", map("time", data.vip.get("time"),
                        "price", data.vip.get("price"),
                        "payImg", URLEncoder.encode(data.vip.get("payImg"), StandardCharsets.UTF_8))));
            }
            case "/app/user/getuserbyroomidV2": {
                Room room = room(p.get("roomId"));
                if (room == null) {
                    return json(map("status", 404, "data", "room not found"));
                }
                User anchor = userById(room.anchor);
                Map<String, Object> info = map("roomIsLive", room.live ? "1" : "0",
                        "socketUrl", "chat.livesite.example", "uid", room.anchor,
                        "uname", anchor == null ? room.nickname : anchor.uname,
                        "rtmp_poll_url", "rtmp://live.livesite.example/live/", "our_stream_name", room.stream,
                        "rtmp_default_source", "_hd", "rtmp_formal_source", "_sd", "isVip", room.isVip,
                        "canWatch", user != null && members.containsKey(user.uid) ? 1 : 0);
                Map<String, Object> wallet = map("bomoney", user == null ? "0" : user.bomoney,
                        "bobeans", user == null ? "0" : user.bobeans);
                return json(map("status", 200, "data", map("anchor", info, "user", wallet)));
            }
            case "/version/get-android-tv-china-version":
                return json(map("status", 200, "data", map("version", version,
                        "content", data.version.get("content"), "isforce", data.version.get("isforce"))));
            case "/down":
                return confirmQr(query);
            default:
                if (path.equals("/download/android/android_tv/" + version + ".apk")) {
                    return file(Path.of(DIR, "app.apk"), "application/vnd.android.package-archive");
                }
                if (path.matches("/img/[\\w-]+\\.png") && Files.isRegularFile(Path.of(DIR, path))) {
                    return file(Path.of(DIR, path), "image/png");
                }
                return text(404, "not found: " + path);
        }
    }

    /**
     * The phone's confirmation of a QR code: /down?tvlogin://DEVICE&user=UID binds DEVICE to the user and
     * pushes a new token to it.
     */
    private static Reply confirmQr(String query) {
        Matcher m = Pattern.compile("tvlogin://([^&]*)&user=([^&]*)").matcher(query == null ? "" : query);
        if (!m.matches()) {
            return text(400, "expected tvlogin://<device id>&user=<uid>");
        }
        String device = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
        User user = userById(URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        if (user == null) {
            return text(404, "no such user");
        }
        if (chat.getRoomOperations(PUSH + device).getClients().isEmpty()) {
            return text(409, "no TV shows this code");
        }
        bind(user.uid, device);
        chat.getRoomOperations(PUSH + device).sendEvent("tvlogin", map("token", issueToken(user.uid)));
        return json(map("status", "200"));
    }

    /** Binds the TV to the user, once: the binding's openid. */
    private static String bind(String uid, String tvid) {
        return openids.computeIfAbsent(uid + "|" + tvid, k -> randomId());
    }

    private static List<Object> liveInfos(List<Room> rooms) {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms) {
            list.add(map("roomId", r.roomId, "nickname", r.nickname, "title", r.title,
                    "roomViewerNum", r.roomViewerNum, "isVip", r.isVip, "imgUrl", r.imgUrl));
        }
        return list;
    }

    private static Category category(String id) {
        for (Category c : data.categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static Room room(String id) {
        for (Category c : data.categories) {
            for (Room r : c.rooms) {
                if (r.roomId.equals(id)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static User userById(String uid) {
        for (User u : data.users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static String randomId() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static Reply json(Object body) {
        return new Reply(200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String body) {
        return new Reply(code, TEXT, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply file(Path file, String type) throws Exception {
        return new Reply(200, type, Files.readAllBytes(file));
    }
}
