/*
 * Keeps the state flags and the three stored listeners that the posted Runnables read, so each
 * event fires later from the handler's queue instead of inside the call that caused it.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Map;

/**
 * Stand-in for ijkplayer (no native player here), only the members the served JC video player (fm.jiecao 4.8.3)
 * calls. It decodes nothing: the media has no frames and a length of 0, so prepareAsync reports prepared and
 * start then reports completion (unless looping), each on the thread that made the player, as ijkplayer posts
 * its events.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String dataSource;
    private boolean prepared, playing, looping;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;

    public void setDataSource(String path, Map<String, String> headers) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared) return;
        playing = true;
        if (looping) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) return;
                playing = false;
                if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The position is ignored: ijkplayer moves playback to msec, but this stub only posts the
     * seek-complete callback, and getCurrentPosition stays 0.
     */
    public void seekTo(long msec) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = playing = false;
        dataSource = null;
    }

    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onSeekComplete = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The surface is dropped, whereas ijkplayer renders video frames into it.
     */
    public void setSurface(Surface surface) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    // 没有网络缓冲、错误、信息和画面尺寸可报, 以下监听不会被调用
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }
}
