/*
 * Block that inflates impl_text, keeps its text and check views for subclasses, routes row taps to
 * its own onClick and names itself TextBlock.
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

public class TextBlock extends RecyclerBlock {
	protected TextView textView;
	protected View checkView;

	public TextBlock(Context context, IRecyclerItemCallback callback) {
		super(context, callback,null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.impl_text,container,false);
		textView = (TextView) view.findViewById(R.id.iamge_text);
		checkView = view.findViewById(R.id.image_check);
		// Taps reach the base onClick, which does nothing until a subclass overrides it.
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public String getBlockeName() {
		return "TextBlock";
	}
}
