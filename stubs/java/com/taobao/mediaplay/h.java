// Stand-in for the maker's media-play SDK (com.taobao.mediaplay; no registry serves it): a plain player
// over android.media.MediaPlayer on a SurfaceView; e is MediaPlayCenter under its mangled name.
package com.taobao.mediaplay;

/** Screen type reported by onMediaScreenChanged. */
public enum h {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN
}
