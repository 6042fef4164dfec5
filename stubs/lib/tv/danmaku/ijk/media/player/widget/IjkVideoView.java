// Stand-in for the video player library's view: a framework VideoView that keeps the path it was given.
package tv.danmaku.ijk.media.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends VideoView {

    public interface OnLoadingListener {
        void onLoading();

        void onFinish();
    }

    private String videoPath;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        super.setVideoPath(path);
    }

    /** The last path given to setVideoPath, or null. */
    public String getVideoPath() {
        return videoPath;
    }

    // Accepted and ignored: the framework VideoView does the playing and reports through its own listeners.
    public void setReplayOnError(boolean replay) {
    }

    public void setCurrentAspectRatio(int ratio) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
    }
}
