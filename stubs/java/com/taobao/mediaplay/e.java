// Stand-in for the maker's media-play SDK (com.taobao.mediaplay; no registry serves it): a plain player
// over android.media.MediaPlayer on a SurfaceView; e is MediaPlayCenter under its mangled name.
package com.taobao.mediaplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class e implements IMediaPlayer {

    private final Context context;
    private final FrameLayout view;
    private final SurfaceView surface;
    private MediaPlayer player;
    private String url;
    private k mediaType = k.VIDEO;
    private boolean muted;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean controllerShown;
    private IMediaPlayLifecycleListener listener;

    public e(Context context) {
        this.context = context;
        view = new FrameLayout(context);
        surface = new SurfaceView(context);
        view.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setMediaUrl(String url) {
        this.url = url;
    }

    public String getMediaUrl() {
        return url;
    }

    public void setMediaType(k type) {
        mediaType = type;
    }

    public k getMediaType() {
        return mediaType;
    }

    public void mute(boolean mute) {
        muted = mute;
        if (player != null) {
            float v = mute ? 0f : 1f;
            player.setVolume(v, v);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMediaLifecycleListener(IMediaPlayLifecycleListener l) {
        listener = l;
    }

    /** Builds the player on the url set and starts preparing it. */
    public void setup() {
        releasePlayer();
        if (url == null || url.isEmpty()) {
            return;
        }
        player = new MediaPlayer();
        prepared = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onMediaPrepared(e.this);
                }
                if (startWhenPrepared) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onMediaComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onMediaError(e.this, what, extra);
                }
                return true;
            }
        });
        try {
            player.setDataSource(context, android.net.Uri.parse(url));
            if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
                player.setDisplay(surface.getHolder());
            }
            mute(muted);
            player.prepareAsync();
        } catch (Exception ex) {
            if (listener != null) {
                listener.onMediaError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (listener != null) {
            listener.onMediaStart();
        }
        if (prepared) {
            play();
        }
    }

    private void play() {
        player.start();
        if (listener != null) {
            listener.onMediaPlay();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        startWhenPrepared = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void destroy() {
        releasePlayer();
        if (listener != null) {
            listener.onMediaClose();
        }
        listener = null;
    }

    public void showController() {
        controllerShown = true;
    }

    public void hideController() {
        controllerShown = false;
    }

    public boolean isControllerShown() {
        return controllerShown;
    }

    // Settings of the maker's player with no counterpart in MediaPlayer: taken and not used here.
    public void setConfigGroup(String group) {
    }

    public void setNeedPlayControlView(boolean need) {
    }

    public void setNeedScreenButton(boolean need) {
    }

    public void hiddenPlayingIcon(boolean hidden) {
    }

    public void hiddenThumbnailPlayBtn(boolean hidden) {
    }

    public void setMediaSource(String source) {
    }

    public void setPlayerType(int type) {
    }

    public void setBusinessId(String id) {
    }

    public void setScenarioType(int type) {
    }

    public void setUseArtp(boolean use) {
    }

    public void setPropertyLong(int key, long value) {
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }
}
