/* Stand-in for AliNN (com.taobao.android.alinnkit, the maker's native neural-network kit, which no registry serves): a body posture the camera frames are matched against. */
package com.taobao.android.alinnkit.posture;

public class PostureMatchTemplate {
}
