/*
 * Callback passed to adapters and blocks to invalidate the item at a position.
 */
package com.sc.lazada.common.ui.view.recycler;

public interface IRecyclerItemCallback {
	public void invalidate(int pos);
}
