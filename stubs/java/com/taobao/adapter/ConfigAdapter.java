// Stand-in for the AV player SDK's config adapter (the maker's player, not served): where the
// player reads its switches.
package com.taobao.adapter;

public interface ConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}
