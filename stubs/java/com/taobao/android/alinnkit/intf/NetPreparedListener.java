/* Stand-in for AliNN (com.taobao.android.alinnkit, the maker's native neural-network kit, which no registry serves): what preparing a net tells (mangled names as the callers use them): a = ready, lm = progress, j = failed. */
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {
    void a(T net);

    void lm(int progress);

    void j(Throwable error);
}
