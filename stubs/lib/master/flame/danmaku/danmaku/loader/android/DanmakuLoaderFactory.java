// Stand-in for the danmaku library's loader factory: a loader that keeps the stream it is given.
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;

public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        return new ILoader() {
            private InputStream source;

            @Override
            public void load(InputStream in) {
                source = in;
            }

            @Override
            public InputStream getDataSource() {
                return source;
            }
        };
    }
}
