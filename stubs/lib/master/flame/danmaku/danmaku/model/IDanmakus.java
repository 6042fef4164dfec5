// Stand-in for the danmaku library's collection interface.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
