/*
 * Single-method callback through which a LifecycleState change is delivered.
 */
package com.taobao.mediaplay;

public interface IMediaLifecycleListener {
    void onLifecycleChanged(LifecycleState lifecycleState);
}
