/*
 * Block that inflates impl_twoline and holds its two text views privately, so subclasses cannot
 * fill them. It sets no click listener on the row, and its name is TwoLineBlock.
 */
package com.sc.lazada.common.ui.view.recycler.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.core.R;

public class TwoLineBlock extends RecyclerBlock {
	private TextView mTitle;
	private TextView secondLineView;
	public TwoLineBlock(Context context, IRecyclerItemCallback callback) {
		super(context, callback,null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attach set to false so the RecyclerView, not the inflater, adds the row to
		// the parent.
		View view = inflater.inflate(R.layout.impl_twoline,container,false);
		mTitle = (TextView) view.findViewById(R.id.twoline_first);
		secondLineView = (TextView) view.findViewById(R.id.twoline_sec);
		return view;
	}

	@Override
	public String getBlockeName() {
		return "TwoLineBlock";
	}
}
