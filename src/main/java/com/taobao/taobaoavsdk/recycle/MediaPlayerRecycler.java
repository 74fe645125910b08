/*
 * Carries one player's recycle state under a fixed token: listeners, player references, last
 * position, speed, play-when-ready flag and destroy states, all read and written directly by the
 * recycle managers.
 */
package com.taobao.taobaoavsdk.recycle;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle state of one player, keyed by its token.
 */
public class MediaPlayerRecycler {

	private MediaPlayerRecycler() {
		mToken = null;
	}

	public MediaPlayerRecycler(String token) {
		mToken = token;
	}

	public interface OnRecycleListener {
		public int getCurrentPosition();

		public int getDestoryState();

		public tv.danmaku.ijk.media.player.a_2 initPlayer();

		public boolean isPlaying();

		public void release(boolean manually);
	}

	/**
	 * Starts the listener list holding the given listener.
	 */
	public MediaPlayerRecycler(String token, OnRecycleListener listener) {
		mToken = token;
		if (listeners == null) {
			listeners = new LinkedList<OnRecycleListener>();
		}
		listeners.add(listener);

	}

	public final String mToken;

/**
 * Index 0 is the listener the managers query and release.
 */
public List<OnRecycleListener> listeners;

	public tv.danmaku.ijk.media.player.a_2 player;
	public tv.danmaku.ijk.media.player.a_2 backupPlayer;
public int mLastPosition;
public boolean mRecycled;
public float playbackSpeed = -1F;
public boolean playWhenReady = true;

	public int destroyState;
	public int lastDestroyState;

}
