// Stand-in for the maker's media-play SDK (com.taobao.mediaplay; no registry serves it): a plain player
// over android.media.MediaPlayer on a SurfaceView; e is MediaPlayCenter under its mangled name.
package com.taobao.mediaplay;

/** Media type: a live stream or a recorded video. */
public enum k {
    LIVE,
    VIDEO
}
