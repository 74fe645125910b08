/*
 * Single-method hook, held by blocks as blockRefresher, for updating a view.
 */
package com.sc.lazada.common.ui.view.recycler;

public interface IBlockRefresh {
	public void updateView();
}
