package com.sc.lazada.component.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;

public class TodoLastBlock extends RecyclerBlock {

    public TodoLastBlock(Context context, IRecyclerItemCallback callback) {
        super(context, callback, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root) {
        return layoutInflater.inflate(ComponentResources.LayoutRes2.todo_last, root, false);
    }
}
