// Stand-in for the AV player SDK's monitor adapter (the maker's player, not served): where the
// player reports playback statistics.
package com.taobao.adapter;

import java.util.Map;

public interface MonitorAdapter {
    void commit(String module, String point, Map<String, String> dimensions, Map<String, Double> measures);
}
