/*
 * Block whose row is the impl_broken_line layout, inflated without attaching to the parent. It
 * binds no views and sets no click listener, and its name is null rather than the base class's
 * empty string.
 */
package com.sc.lazada.common.ui.view.recycler.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.core.R;

public class BrokenLineBlock extends RecyclerBlock {
	public BrokenLineBlock(Context context, IRecyclerItemCallback callback) {
		super(context, callback,null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.impl_broken_line,container,false);
	}

	@Override
	public String getBlockeName() {
		return null;
	}
}
