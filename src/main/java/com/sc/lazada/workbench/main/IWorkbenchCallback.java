package com.sc.lazada.workbench.main;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;

/**
 * The workbench screen as its block manager sees it: a block asks for a redraw, and the screen
 * is told once every block has finished loading.
 */
public interface IWorkbenchCallback extends IRecyclerItemCallback {
    void onFinishAllNetjob();
}
