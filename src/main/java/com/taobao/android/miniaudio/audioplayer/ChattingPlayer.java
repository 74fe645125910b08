/*
 * Wraps one lazily created MediaPlayer together with a state field (IDLE, PLAYING, PAUSE, END) and
 * the last requested URL. playUrl resets the player and prepares it asynchronously; once it is
 * prepared, play() starts it and reports the duration to the listener, and a completion handler
 * sets END and notifies completedListener. pause keeps the prepared player so play() can resume
 * it, while stop and recycle release it and null the field. After that, play() does nothing until
 * a playUrl call creates a new player.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class ChattingPlayer {
    public MediaPlayer mediaPlayer;
    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSE = 2;
    public static final int END = 3;
    /**
     * Set by play, pause, stop, a failed playUrl and completion; recycle leaves it unchanged.
     */
    public int state = IDLE;
    public String mPlayUrl;
    /**
     * 表示Activity的上下文.
     */
    private Context context;
    private final IPlayerListener playerListener;

    public ChattingPlayer(Context context, final IPlayerListener playerListener) {
        this.context = context;
        this.playerListener = playerListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates the player if needed; a later playUrl replaces this listener once the player is
     * prepared.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            state = PLAYING;
            if (playerListener != null) {
                // Milliseconds are rounded up to seconds: 61500 ms gives 61.5, which becomes 62.
                int duration = (int) Math.ceil(mediaPlayer.getDuration()/1000.0);
                playerListener.onPlay(duration);
            }
        }
    }

    public void playUrl(String playUrl) {

        // Recorded even when the URL is empty, in which case nothing else happens.
        this.mPlayUrl = playUrl;
        if (!TextUtils.isEmpty(playUrl)) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // reset returns a reused player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playUrl);
                // Registered before prepareAsync so the prepared event cannot arrive with no
                // listener set.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        play();
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    state = END;
                                    if (completedListener != null) {
                                        completedListener.onCompleted();
                                    }
                                }
                            });
                        }
                    }
                });
                if (mediaPlayer != null) {
                    mediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                // Any failure releases the player and marks it END without calling the listener,
                // so the bridge sends no result.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                state = END;
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the player directly instead of through play(), so the state field is not updated and
     * no onPlay or completion callback is made.
     */
    public void playUrlAsync(String playUrl) {
        this.mPlayUrl = playUrl;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (!TextUtils.isEmpty(playUrl)) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(playUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IOException e) {
                mediaPlayer = null;
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // The player is released, so a later play() does nothing until playUrl builds a new
            // one.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            state = END;

        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            state = PAUSE;
        }
    }

    public boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * Stops playback if it is running, releases the player and drops the context; exceptions are
     * only printed.
     */
    public void recycle() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a separate, synchronously prepared MediaPlayer and returns the duration rounded up to
     * seconds, or 0 if any of the caught exceptions is thrown.
     */
    public int getDurationSeconds(String playUrl) {
        MediaPlayer player = new MediaPlayer();

        try {
            player.setDataSource(playUrl);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            player.release();
            return 0;
        } catch (SecurityException e) {
            e.printStackTrace();
            player.release();
            return 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            player.release();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return 0;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                String test = mp.getDuration() / 1000 + "''";
            }
        });
        double timelength = player.getDuration();
        timelength = timelength / 1000;
        int result = (int) Math.ceil(timelength);
        player.stop();
        player.release();
        return result;
    }

    /**
     * Holds one listener at a time; the bridge replaces it on each playVoice.
     */
    public OnCompletedListener completedListener;
    public void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;

    }

    public interface OnCompletedListener {

        void onCompleted();

    }
}
