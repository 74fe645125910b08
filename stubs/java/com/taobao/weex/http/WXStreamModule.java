/* Stand-in for the Weex engine's stream module: fetch through the registered IWXHttpAdapter. */
package com.taobao.weex.http;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXModule;

public class WXStreamModule extends WXModule {
    protected IWXHttpAdapter mAdapter;

    public WXStreamModule() {
    }

    public WXStreamModule(IWXHttpAdapter adapter) {
        mAdapter = adapter;
    }
}
