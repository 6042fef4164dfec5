// Stand-in for the danmaku library's view interface: the members the app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    boolean isPrepared();

    boolean isPaused();

    void pause();

    void resume();

    void clearDanmakusOnScreen();

    void release();

    void addDanmaku(BaseDanmaku danmaku);

    long getCurrentTime();

    void setVisibility(int visibility);
}
