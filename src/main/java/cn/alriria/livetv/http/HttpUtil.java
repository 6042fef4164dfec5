package cn.alriria.livetv.http;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's one asynchronous HTTP client.
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The client holds a handler only weakly once its request is done, until the main looper
     * delivers the callbacks; each handler is kept here until then.
     */
    private static final Map<RequestHandle, AsyncHttpResponseHandler> pending = new HashMap<>();

    public static void get(String url, AsyncHttpResponseHandler handler) {
        keep(client.get(url, handler), handler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        keep(client.get(url, params, handler), handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        keep(client.post(url, params, handler), handler);
    }

    private static synchronized void keep(RequestHandle handle, AsyncHttpResponseHandler handler) {
        Iterator<Map.Entry<RequestHandle, AsyncHttpResponseHandler>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<RequestHandle, AsyncHttpResponseHandler> done = it.next();
            if (done.getKey().isFinished()) {
                it.remove();
                // Runs after the callbacks that the finished request has already queued.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        done.getValue();
                    }
                });
            }
        }
        pending.put(handle, handler);
    }
}
