package com.sc.lazada.component.todo;

import android.content.Context;

import com.sc.lazada.common.ui.view.recycler.AbsRecyclerAdapter;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;

public class TodoAdapter extends AbsRecyclerAdapter {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_LAST = 1;

    public TodoAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    protected RecyclerBlock getBlock(int type) {
        RecyclerBlock block;
        if (type == VIEW_TYPE_LAST) {
            block = new TodoLastBlock(mContext, mCallback);
        } else {
            block = new TodoItemBlock(mContext, mCallback, null);
        }
        return block;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_NORMAL;
        // Only the final position is typed as last; with 5 items, positions 0–3 are normal and 4
        // is last, and a single item is itself the last.
        if (position == getItemCount() - 1) {
            viewType = VIEW_TYPE_LAST;
        }
        return viewType;
    }
}
