// Stand-in for the AV player SDK's live video view (the maker's player and its ijkplayer fork, not
// served): a FrameLayout with a SurfaceView, playing the path it is given with
// android.media.MediaPlayer and reporting prepared/start/pause/info/error/completion to its
// listeners. Settings with no counterpart in Android's player (scenario, player and render type,
// CDN IP, extra properties, definition) are kept and not used.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoClickListener;

/**
 * Wraps one android.media.MediaPlayer at a time, made lazily by start() from the stored path and
 * dropped by setVideoPath or release. Calling start before preparation only sets a flag, and the
 * prepared callback acts on that flag. Prepared, info, error and completion events go first to the
 * single set listener, then to a copy of each registered list, so listeners may unregister during
 * a callback.
 */
public class TaoLiveVideoView extends FrameLayout {

    public interface SurfaceListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    public interface IRenderView {
        View getView();
    }

    /** The player as the callbacks see it. */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
        @Override
        public long getCurrentPosition() {
            return TaoLiveVideoView.this.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return TaoLiveVideoView.this.getDuration();
        }
    };

    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean muted;
    private String path;
    private VideoViewConfig config;
    private SurfaceListener surfaceListener;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnCompletionListener onCompletion;
    private final List<OnPreparedListener> preparedListeners = new ArrayList<>();
    private final List<OnInfoListener> infoListeners = new ArrayList<>();
    private boolean looping;
    private final List<OnErrorListener> errorListeners = new ArrayList<>();
    private final List<OnCompletionListener> completionListeners = new ArrayList<>();
    private final List<OnStartListener> startListeners = new ArrayList<>();
    private final List<OnPauseListener> pauseListeners = new ArrayList<>();
    private final List<OnVideoClickListener> clickListeners = new ArrayList<>();
    private final Map<String, Object> settings = new HashMap<>();
    private ConfigAdapter configAdapter;
    private LogAdapter logAdapter;
    private MonitorAdapter monitorAdapter;

    public TaoLiveVideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceCreated();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceDestroyed();
                }
            }
        });
    }

    public void initConfig(VideoViewConfig config) {
        this.config = config;
    }

    public VideoViewConfig getConfig() {
        return config;
    }

    public void setConfigAdapter(ConfigAdapter adapter) {
        configAdapter = adapter;
    }

    public void setLogAdapter(LogAdapter adapter) {
        logAdapter = adapter;
    }

    public void setMonitorAdapter(MonitorAdapter adapter) {
        monitorAdapter = adapter;
    }

    public void setSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void registerOnInfoListener(OnInfoListener l) {
        infoListeners.add(l);
    }

    public void unregisterOnInfoListener(OnInfoListener l) {
        infoListeners.remove(l);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void registerOnPreparedListener(OnPreparedListener l) {
        preparedListeners.add(l);
    }

    public void unregisterOnPreparedListener(OnPreparedListener l) {
        preparedListeners.remove(l);
    }

    public void registerOnErrorListener(OnErrorListener l) {
        errorListeners.add(l);
    }

    public void unregisterOnErrorListener(OnErrorListener l) {
        errorListeners.remove(l);
    }

    public void registerOnCompletionListener(OnCompletionListener l) {
        completionListeners.add(l);
    }

    public void unregisterOnCompletionListener(OnCompletionListener l) {
        completionListeners.remove(l);
    }

    public void registerOnStartListener(OnStartListener l) {
        startListeners.add(l);
    }

    public void unregisterOnStartListener(OnStartListener l) {
        startListeners.remove(l);
    }

    public void registerOnPauseListener(OnPauseListener l) {
        pauseListeners.add(l);
    }

    public void unregisterOnPauseListener(OnPauseListener l) {
        pauseListeners.remove(l);
    }

    public void registerOnVideoClickListener(OnVideoClickListener l) {
        clickListeners.add(l);
    }

    public void unregisterOnVideoClickListener(OnVideoClickListener l) {
        clickListeners.remove(l);
    }

    public void setVideoPath(String path) {
        this.path = path;
        releasePlayer();
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        if (player == null) {
            if (path == null || path.isEmpty()) {
                return;
            }
            openPlayer();
            startWhenPrepared = true;
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        coverView.setVisibility(GONE);
        for (OnStartListener l : new ArrayList<>(startListeners)) {
            l.onStart(mediaPlayer);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            for (OnPauseListener l : new ArrayList<>(pauseListeners)) {
                l.onPause(mediaPlayer);
            }
        }
        startWhenPrepared = false;
    }

    public void release() {
        releasePlayer();
    }

    /** Ends playback as if the media had completed. */
    public void onCompletion() {
        if (player != null && prepared) {
            player.pause();
        }
        completed();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        // A fixed value that depends only on preparation; no buffering progress is tracked here.
        return prepared ? 100 : 0;
    }

    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public void setCoverImg(Drawable cover, boolean monochrome) {
        coverView.setImageDrawable(cover);
        coverView.setVisibility(isPlaying() ? GONE : VISIBLE);
    }

    public IRenderView getRenderView() {
        return new IRenderView() {
            @Override
            public View getView() {
                return surfaceView;
            }
        };
    }

    public void enableVideoClickDetect(boolean enable) {
        settings.put("clickDetect", enable);
    }

    public void blockTouchEvent(boolean block) {
        settings.put("blockTouch", block);
    }

    public void setAspectRatio(int ratio) {
        settings.put("aspectRatio", ratio);
    }

    public void setScenarioType(int type) {
        settings.put("scenarioType", type);
    }

    public void setPlayerType(int type) {
        settings.put("playerType", type);
    }

    public void setRenderType(int type) {
        settings.put("renderType", type);
    }

    public void setRenderType(int type, int width, int height, int gravity) {
        settings.put("renderType", type);
    }

    public void setCdnIP(String ip) {
        settings.put("cdnIp", ip);
    }

    public void setAudioOnly(boolean audioOnly) {
        surfaceView.setVisibility(audioOnly ? GONE : VISIBLE);
    }

    public void setPropertyLong(int key, long value) {
        settings.put(String.valueOf(key), value);
    }

    public void setExtraConfig(String key, String value) {
        settings.put(key, value);
    }

    public void setVideoDefinition(String definition) {
        settings.put("definition", definition);
    }

    private void openPlayer() {
        prepared = false;
        player = new MediaPlayer();
        player.setLooping(looping);
        setMuted(muted);
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(mediaPlayer);
                }
                for (OnPreparedListener l : new ArrayList<>(preparedListeners)) {
                    l.onPrepared(mediaPlayer);
                }
                if (onInfo != null) {
                    // Rendering start is reported as soon as the source is prepared, unlike
                    // ijkplayer, which reports it when the first video frame is drawn.
                    onInfo.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0, 0, null);
                }
                for (OnInfoListener l : new ArrayList<>(infoListeners)) {
                    l.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0, 0, null);
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                failed(what, extra);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // Reported on a later turn of the main loop, as a player reports its errors.
            post(new Runnable() {
                @Override
                public void run() {
                    failed(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    private void completed() {
        if (onCompletion != null) {
            onCompletion.onCompletion(mediaPlayer);
        }
        for (OnCompletionListener l : new ArrayList<>(completionListeners)) {
            l.onCompletion(mediaPlayer);
        }
    }

    private void failed(int what, int extra) {
        if (onError != null) {
            onError.onError(mediaPlayer, what, extra);
        }
        for (OnErrorListener l : new ArrayList<>(errorListeners)) {
            l.onError(mediaPlayer, what, extra);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }
}
