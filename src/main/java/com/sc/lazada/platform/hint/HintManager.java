package com.sc.lazada.platform.hint;

import com.sc.lazada.kit.preference.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts of the notice categories; a count set with persist is kept across restarts.
 */
public class HintManager {

    private static final String KEY_PREFIX = "hint_unread_";
    private static final HintManager sInstance = new HintManager();

    private final Map<String, Integer> unread = new HashMap<>();

    public static HintManager getInstance() {
        return sInstance;
    }

    public synchronized int getCategoryUnread(String categoryCode) {
        Integer count = unread.get(categoryCode);
        if (count == null) {
            count = PreferenceStore.getDefaultPreferences().getInt(KEY_PREFIX + categoryCode, 0);
            unread.put(categoryCode, count);
        }
        return count;
    }

    /**
     * Negative counts are kept as 0.
     */
    public synchronized void setCategoryUnread(String categoryCode, int count, boolean persist) {
        count = Math.max(count, 0);
        unread.put(categoryCode, count);
        if (persist) {
            PreferenceStore.getDefaultPreferences().putInt(KEY_PREFIX + categoryCode, count);
        }
    }

    public synchronized boolean hasAnyUnread() {
        for (Integer count : unread.values()) {
            if (count != null && count > 0) {
                return true;
            }
        }
        return false;
    }
}
