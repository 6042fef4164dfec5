// Stand-in for the danmaku library's global config: chained setters that change nothing (nothing is drawn).
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    public DanmakuGlobalConfig setDanmakuStyle(int style, float size) {
        return this;
    }

    public DanmakuGlobalConfig setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuGlobalConfig setMaximumVisibleSizeInScreen(int max) {
        return this;
    }
}
