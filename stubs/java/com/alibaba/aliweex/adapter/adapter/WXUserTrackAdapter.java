/* Stand-in for AliWeex's tracking adapter: no analytics here, commits are dropped. */
package com.alibaba.aliweex.adapter.adapter;

import android.content.Context;

import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

public class WXUserTrackAdapter implements IWXUserTrackAdapter {
    @Override
    public void commit(Context context, String eventId, String type, WXPerformance perf, Map<String, Serializable> params) {
    }
}
