package com.taobao.taobaoavsdk.recycle;

import android.util.LruCache;

/**
 * LRU cache of recyclers keyed by token; every callback is forwarded to LegacyRecycleManager.
 */
class LegacyRecyclerCache extends LruCache<String, MediaPlayerRecycler> {

	public LegacyRecyclerCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * LruCache calls this from get on a miss; a null result stores nothing and get returns null.
	 */
	@Override
	protected MediaPlayerRecycler create(String key) {
		return createRecycler(key);
	}

	/**
	 * Runs on eviction, on explicit remove and when put replaces an entry.
	 */
	@Override
	protected void entryRemoved(boolean evicted, String key, MediaPlayerRecycler oldValue,
			MediaPlayerRecycler newValue) {
		onRecyclerRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, MediaPlayerRecycler value) {
		return entryWeight(key, value);
	}

	// SUPPRESS CHECKSTYLE
	/**
	 * Create the cache object for a token.
	 * 
	 * @param key token string
	 * @return cache object
	 */
	protected final MediaPlayerRecycler createRecycler(String key) {
		return LegacyRecycleManager.getInstance().createRecycler(key);
	}

	// SUPPRESS CHECKSTYLE
	/**
	 * Remove cache object event.
	 * 
	 * @param evicted <code>true</code> if the entry was removed to make space
	 * @param key token string
	 * @param oldRecycler removed object
	 * @param newRecycler replacing object, if any
	 */
	protected final void onRecyclerRemoved(
			boolean evicted,
			String key,
			MediaPlayerRecycler oldRecycler,
			MediaPlayerRecycler newRecycler) {
		LegacyRecycleManager.getInstance().onRecyclerRemoved(evicted, key, oldRecycler);
	}

	// SUPPRESS CHECKSTYLE
	/**
	 * Calculate cache weight.
	 * 
	 * @param key token string
	 * @param recycler cache object to calculate
	 * @return weight size
	 */
	protected final int entryWeight(String key, MediaPlayerRecycler recycler) {
		// Every entry weighs 1, so maxSize counts players: with 4, a fifth entry evicts the least
		// recently used one.
		return 1;
	}

}
