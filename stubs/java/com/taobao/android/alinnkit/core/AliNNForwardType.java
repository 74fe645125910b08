/* Stand-in for AliNN (com.taobao.android.alinnkit, the maker's native neural-network kit, which no registry serves): where the net runs; FORWARD_AUTO lets the kit choose. */
package com.taobao.android.alinnkit.core;

public enum AliNNForwardType {
    FORWARD_AUTO
}
