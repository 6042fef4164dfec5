// Stand-in for the danmaku library's timer type (passed to DrawHandler.Callback).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
