/* Stand-in for AliWeex's location module interface (the activity a page lives in). */
package com.alibaba.aliweex.adapter.module;

public interface ILocationModule {
    void reload(boolean force);

    void replace(String url);

    void finish();
}
