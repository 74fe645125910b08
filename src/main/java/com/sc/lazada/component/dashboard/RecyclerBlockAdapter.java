/*
 * Adapter whose blocks are all DashboardItemBlock, each built with the adapter's context, item
 * callback and the click listener given at construction.
 */
package com.sc.lazada.component.dashboard;

import android.content.Context;

import com.sc.lazada.common.ui.view.recycler.AbsRecyclerAdapter;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;

public class RecyclerBlockAdapter extends AbsRecyclerAdapter {

    /**
     * Handed unchanged to every block created; nothing here checks it for null.
     */
    private OnBlockClickListener onBlockClickListener ;

    public RecyclerBlockAdapter(Context context, IRecyclerItemCallback callback,OnBlockClickListener onBlockClickListener) {
        super(context, callback);
        this.onBlockClickListener = onBlockClickListener;
    }

    @Override
    protected RecyclerBlock getBlock(int type) {
         // The view type is ignored, so every position gets the same kind of block.
         return new DashboardItemBlock(mContext, mCallback,onBlockClickListener);
    }


}
