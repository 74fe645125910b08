/*
 * Single-method hook whose commit takes no arguments and returns nothing.
 */
package com.sc.lazada.common.ui.view.recycler;

public interface IRefreshHandler {
	void commit();
}
