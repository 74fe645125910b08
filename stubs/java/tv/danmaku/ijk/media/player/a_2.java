// Stand-in for the maker's ijkplayer fork's base player class under its mangled name (no registry
// serves the fork): here only the type of the player fields in the AV SDK's recycle pool.
package tv.danmaku.ijk.media.player;

public abstract class a_2 implements IMediaPlayer {
}
