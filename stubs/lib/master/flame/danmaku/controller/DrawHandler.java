// Stand-in for the danmaku library's draw handler: only its Callback type.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void updateTimer(DanmakuTimer timer);

        void prepared();
    }
}
