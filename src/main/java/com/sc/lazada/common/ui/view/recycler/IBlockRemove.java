/*
 * Hook, held by blocks as blockRemover, to remove or add a block.
 */
package com.sc.lazada.common.ui.view.recycler;

public interface IBlockRemove {
	public void removeView(RecyclerBlock child);
	public void addView(RecyclerBlock child);
}
