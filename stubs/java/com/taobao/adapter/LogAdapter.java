// Stand-in for the AV player SDK's log adapter (the maker's player, not served): where the player
// writes its log lines.
package com.taobao.adapter;

public interface LogAdapter {
    // An adapter overrides either the single entry or the per-level ones (short-video view).
    default void onLog(String tag, String message) {
    }

    default void onLogv(String tag, String message) {
        onLog(tag, message);
    }

    default void onLogd(String tag, String message) {
        onLog(tag, message);
    }

    default void onLogi(String tag, String message) {
        onLog(tag, message);
    }

    default void onLogw(String tag, String message) {
        onLog(tag, message);
    }

    default void onLoge(String tag, String message) {
        onLog(tag, message);
    }
}
