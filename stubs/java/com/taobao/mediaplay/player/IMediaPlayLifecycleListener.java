// Stand-in for the maker's media-play SDK (com.taobao.mediaplay; no registry serves it): a plain player
// over android.media.MediaPlayer on a SurfaceView; e is MediaPlayCenter under its mangled name.
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.h;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayLifecycleListener {
    void onMediaPrepared(IMediaPlayer mp);

    void onMediaStart();

    void onMediaPlay();

    void onMediaPause(boolean fromUser);

    void onMediaSeekTo(int position);

    void onMediaProgressChanged(int current, int buffer, int total);

    void onMediaComplete();

    void onMediaInfo(IMediaPlayer mp, long what, long extra, long ext, Object obj);

    void onMediaError(IMediaPlayer mp, int what, int extra);

    void onMediaClose();

    void onMediaScreenChanged(h screenType);
}
