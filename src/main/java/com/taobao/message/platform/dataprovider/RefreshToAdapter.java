package com.taobao.message.platform.dataprovider;

/**
 * Told once a list's pending changes have reached the list the screen shows.
 */
public interface RefreshToAdapter {
    void notifyDataSetChanged();
}
