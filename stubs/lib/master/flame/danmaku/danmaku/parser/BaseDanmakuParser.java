// Stand-in for the danmaku library's parser base: keeps its data source; its displayer gives the screen density.
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    public static class Displayer {
        public float getDensity() {
            return Resources.getSystem().getDisplayMetrics().density;
        }
    }

    protected InputStream dataSource;
    private final Displayer displayer = new Displayer();

    public BaseDanmakuParser load(InputStream source) {
        dataSource = source;
        return this;
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    protected abstract IDanmakus parse();
}
