/*
 * Row holder that carries the block which built the row and the row's current data object.
 */
package com.sc.lazada.common.ui.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WidgetVH extends RecyclerView.ViewHolder{
	public Object data;
	public IBlock block;

	public WidgetVH(View itemView) {
		super(itemView);
	}
}
