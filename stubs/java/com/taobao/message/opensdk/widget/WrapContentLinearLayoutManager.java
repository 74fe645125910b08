/*
 * Stand-in for the message SDK's WrapContentLinearLayoutManager (no registry serves it): the
 * support library's LinearLayoutManager, built with orientation and reverse layout.
 */
package com.taobao.message.opensdk.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
