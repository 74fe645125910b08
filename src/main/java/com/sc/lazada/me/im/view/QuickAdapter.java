/*
 * Recycler adapter whose getBlock ignores viewType and returns a new QuickItemBlock on every call,
 * passing on the adapter's context and item callback.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;

import com.sc.lazada.common.ui.view.recycler.AbsRecyclerAdapter;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;

public class QuickAdapter extends AbsRecyclerAdapter {
    public QuickAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    protected RecyclerBlock getBlock(int viewType) {
        return new QuickItemBlock(mContext,mCallback);
    }
}
