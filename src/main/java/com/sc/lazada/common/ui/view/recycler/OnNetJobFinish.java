/*
 * Listener a block holds as jobFinishListener to report one finished job.
 */
package com.sc.lazada.common.ui.view.recycler;

public interface OnNetJobFinish {
	void finishOneJob();
}
