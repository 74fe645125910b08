/*
 * Contract for a self-contained row unit: it inflates its own view, receives bound data through a
 * holder, and reacts to lifecycle states given by the LIFE_ codes.
 */
package com.sc.lazada.common.ui.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBlock {
	int LIFE_UNKNOWN = -1;
	int LIFE_CREATE = 0;
	int LIFE_RESUME = 1;
	int LIFE_PAUSE = 2;
	int LIFE_DESTROY = 3;
	int LIFE_STOP = 4;

	String getBlockeName();
	View getRootView();
	View onCreateView(LayoutInflater inflater, ViewGroup container);

	void dispatchLifeCirclesEvent(int state);
	void onCreate();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onBindViewHolder(WidgetVH holder, int position);
	void setIsLast(boolean isLast);
}
