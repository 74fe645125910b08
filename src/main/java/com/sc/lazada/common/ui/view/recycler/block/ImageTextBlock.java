/*
 * Block that inflates the impl_image_text layout and keeps its image, text, selection and
 * coming-soon views for subclasses to fill; it adds no binding of its own.
 */
package com.sc.lazada.common.ui.view.recycler.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.core.R;

public class ImageTextBlock extends RecyclerBlock {
	protected ImageView mImageView;
	protected TextView mTextView;
	protected View selectedView;
	protected TextView comingSoonView;

	public ImageTextBlock(Context context, IRecyclerItemCallback callback) {
		super(context, callback,null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.impl_image_text,container,false);
		mImageView = (ImageView) view.findViewById(R.id.imagetext_img);
		mTextView = (TextView) view.findViewById(R.id.iamgetext_text);
		selectedView = view.findViewById(R.id.image_selected);
		comingSoonView = (TextView) view.findViewById(R.id.txt_coming_soon);
		// The block itself handles taps, but the base onClick is empty, so a subclass must
		// override it for a tap to do anything; the click listener passed to the base is null.
		view.setOnClickListener(this);
		return view;
	}
}
