/*
 * Holds player recyclers in an LRU cache keyed by token, capped at maxPlayers entries that each
 * weigh 1, so a new entry beyond the cap evicts the least recently used one and may release its
 * player. Lookups of unknown tokens stash their argument in pendingRecycler or pendingListener,
 * and the cache's create and entryRemoved hooks call createRecycler and onRecyclerRemoved, which
 * read and clear that static state. A removed recycler keeps its saved position, so passing it to
 * acquire rebuilds an entry with it.
 */
package com.taobao.taobaoavsdk.recycle;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.log.NumberUtils;
import com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler.OnRecycleListener;

import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class LegacyRecycleManager {

	private static LegacyRecycleManager instance;

	private static int maxPlayers;

	private static LegacyRecyclerCache cache;

	private LegacyRecycleManager() {
		int configured = 4;
		try {
			// A Throwable from the config lookup or the parse leaves configured at 4.
			configured = NumberUtils.parseInt(OrangeConfig.getInstance().getConfig("MediaLive", "maxPlayerNums", "2"));
		} catch (Throwable e) {

		}

		// Values outside 1..4 fall back to 4, e.g. 7, 0 or -1 becomes 4.
		if (configured > 4 || configured <= 0) {
			configured = 4;
		}
		maxPlayers = configured;
	}

	public static synchronized LegacyRecycleManager getInstance() {
		if (instance == null) {
			instance = new LegacyRecycleManager();

			// The cache is built after the constructor so it uses the maxPlayers just set.
			cache = new LegacyRecyclerCache(maxPlayers);

		}
		return instance;
	}

	/**
	 * Tokens look like "12345_678": current milliseconds, an underscore, then a random number from
	 * 0 to 999.
	 */
	public static String generateToken() {// SUPPRESS CHECKSTYLE
		return System.currentTimeMillis() + "_" + new Random().nextInt(1000);
	}



	/**
	 * When the last listener goes, it is stashed in pendingListener before removal, so
	 * onRecyclerRemoved releases that listener instead of saving playback state.
	 */
	public void removeListener(String token, OnRecycleListener listener) {
		if (TextUtils.isEmpty(token)) {
			return;
		}
		// snapshot() is a copy, so removing the entry inside the loop does not disturb iteration.
		for (String key : cache.snapshot().keySet()) {
			if (token.equals(key)) {
				MediaPlayerRecycler recycler = cache.get(key);
				if (recycler.listeners != null) {
					recycler.listeners.remove(listener);
					if (recycler.listeners.size() == 0) {
						pendingListener = listener;
						cache.remove(token);
					}
				}

			}
		}
	}

	/**
	 * Returns the cached recycler for the token, or a new entry copying the argument's fields; the
	 * argument itself is never put in the cache.
	 */
	public MediaPlayerRecycler acquire(MediaPlayerRecycler recycler) {

		if (recycler == null) {
			return recycler;
		}

		if (TextUtils.isEmpty(recycler.mToken)) {
			return recycler;
		}
		if (cache == null) {
			cache = new LegacyRecyclerCache(maxPlayers);
		}
		for (String key : cache.snapshot().keySet()) {
			if (recycler.mToken.equals(key)) {
				return cache.get(key);
			}
		}

		// The miss makes LruCache call create, so createRecycler copies this recycler and clears
		// pendingRecycler; inserting may evict the least recently used entry.
		pendingRecycler = recycler;
		return cache.get(recycler.mToken);
	}

	public MediaPlayerRecycler bindListener(String token, OnRecycleListener listener) {
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		if (listener == null) {
			return null;
		}

		if (cache == null) {
			cache = new LegacyRecyclerCache(maxPlayers);
		}
		for (String key : cache.snapshot().keySet()) {
			if (token.equals(key)) {
				MediaPlayerRecycler recycler = cache.get(key);
				if (recycler.listeners == null) {
					recycler.listeners = new LinkedList<OnRecycleListener>();
				}
				if (!recycler.listeners.contains(listener)) {
					// The newest listener goes first, and index 0 is the one queried and released
					// on eviction.
					recycler.listeners.add(0, listener);
				}
				return recycler;
			}
		}

		// createRecycler puts this listener in the new recycler's list and clears pendingListener.
		pendingListener = listener;
		return cache.get(token);
	}

	public void touchPlayingRecyclers() {
		LegacyRecyclerCache c = cache;
		if (c == null) {
			return;
		}
		
		Map<String, MediaPlayerRecycler> snapshot = c.snapshot();
		if (snapshot.isEmpty()) {
			return;
		}
		
		try {
			for (MediaPlayerRecycler recycler : snapshot.values()) {
				if (recycler.listeners == null || recycler.listeners.size() <= 0) {
					continue;
				}
				OnRecycleListener onRecycleListener = recycler.listeners.get(0);
				if (onRecycleListener.isPlaying()) {
					// Re-reading a playing entry marks it most recently used, so eviction falls on
					// idle players first.
					cache.get(recycler.mToken);
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * True only when the cache exists and holds fewer than maxPlayers entries.
	 */
	public boolean hasFreeSlot() {
		return !(cache == null) && !(cache.size() >= maxPlayers);
	}

	// Handed over to the cache callbacks (createRecycler / onRecyclerRemoved).
	private static MediaPlayerRecycler pendingRecycler;

	private static OnRecycleListener pendingListener;

	/**
	 * Create the recycler for a token.
	 * 
	 * @param token player token
	 * @return recycler, or null for an empty token
	 */
	/* package */ MediaPlayerRecycler createRecycler(String token) {

		if (TextUtils.isEmpty(token)) {
			return null;
		}
		// Copies saved playback state but not player, backupPlayer or destroyState; the listener
		// list is shared, not copied.
		if (pendingRecycler != null) {
			MediaPlayerRecycler recycler = new MediaPlayerRecycler(token);
			recycler.listeners = pendingRecycler.listeners;
			recycler.mLastPosition = pendingRecycler.mLastPosition;
			recycler.lastDestroyState = pendingRecycler.lastDestroyState;
			recycler.mRecycled = pendingRecycler.mRecycled;
			recycler.playWhenReady = pendingRecycler.playWhenReady;
			recycler.playbackSpeed = pendingRecycler.playbackSpeed;
			pendingRecycler = null;
			return recycler;
		} else {
			MediaPlayerRecycler recycler = new MediaPlayerRecycler(token, pendingListener);
			pendingListener = null;
			return recycler;
		}
	}

	/**
	 * Release the player of a removed recycler.
	 * 
	 * @param evicted unused
	 * @param token player token
	 * @param recycler removed recycler
	 */
	/* package */ void onRecyclerRemoved(boolean evicted, String token, MediaPlayerRecycler recycler) {
		if (TextUtils.isEmpty(token)) {
			return;
		}
		if (recycler == null) {
			return;
		}
		if (recycler.listeners == null) {
			return;
		}
		// A listener stashed by removeListener is released in place of saving resume state.
		if (pendingListener != null) {
			pendingListener.release(true);
			pendingListener = null;

		} else {

			if (recycler.listeners.size() > 0 && recycler.player != null) {
				recycler.mLastPosition = recycler.listeners.get(0).getCurrentPosition();
				// The old destroyState moves into lastDestroyState before the new one is read;
				// swapping these lines loses the previous value.
				recycler.lastDestroyState = recycler.destroyState;
				recycler.mRecycled = true;
				recycler.destroyState = recycler.listeners.get(0).getDestoryState();
				recycler.listeners.get(0).release(true);
			}

		}

	}

	/**
	 * Returns LruCache's snapshot copy, so edits to the map do not change the cache.
	 */
	public Map<String, MediaPlayerRecycler> getRecyclers() {
		if (cache == null) {
			cache = new LegacyRecyclerCache(maxPlayers);
		}
		return cache.snapshot();
	}
}
