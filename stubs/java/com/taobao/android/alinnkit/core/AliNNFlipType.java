/* Stand-in for AliNN (com.taobao.android.alinnkit, the maker's native neural-network kit, which no registry serves): how a camera frame is mirrored before detection (no engine here, so no value is read). */
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType {
}
