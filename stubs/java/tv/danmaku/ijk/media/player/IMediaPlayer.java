// Stand-in for the maker's ijkplayer fork's player interface (no registry serves the fork): the
// player handed to media callbacks; the media-play stand-in implements it over android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();
}
