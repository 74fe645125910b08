/*
 * Base implementation of a row block that holds the context, callbacks, bound data and position
 * set on it by adapters and listeners. The adapter calls setIsLast and then onBindViewHolder,
 * which copies the holder's data into mData. dispatchLifeCirclesEvent turns LIFE_ codes into calls
 * to the empty hook methods that subclasses override.
 */
package com.sc.lazada.common.ui.view.recycler;

import android.content.Context;
import android.view.View;

public abstract class RecyclerBlock implements IBlock, View.OnClickListener{
	protected              Context         mContext;
	protected              IRecyclerItemCallback mCallback;
	protected              OnNetJobFinish  jobFinishListener;
	protected              OnBlockClickListener clickListener;
	protected              Object          mData;
	protected              IBlockRemove blockRemover;
	protected              IBlockRefresh blockRefresher;
	protected              boolean isLast;
	protected              int mPosition;
	protected boolean fullScreen = false;
	/**
	 * Last dispatched LIFE_ code; it starts as LIFE_UNKNOWN, so any first state other than
	 * LIFE_UNKNOWN fires its hook.
	 */
	private int lifeState = LIFE_UNKNOWN;
	protected              View            mRootView;

	public RecyclerBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener callbackListener) {
		mContext = context;
		mCallback = callback;
		clickListener = callbackListener;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setJobFinishListener(OnNetJobFinish jobFinishListener) {
		this.jobFinishListener = jobFinishListener;
	}

	public void setBlockRemover(IBlockRemove remover) {
		blockRemover = remover;
	}

	public void setBlockRefresher(IBlockRefresh refresher) {
		blockRefresher = refresher;
	}

	@Override
	public View getRootView() {
		if (mRootView != null && mRootView.getTag() == null) {
			// The tag is the hash of the class's toString, so every instance of one block class
			// gets the same tag; an existing tag is never replaced.
			mRootView.setTag(this.getClass().toString().hashCode());
		}

		return mRootView;
	}

	@Override
	public void onBindViewHolder(WidgetVH holder,  int position) {
		mPosition = position;
		// A null holder keeps the previous data but still updates the position.
		if (holder != null) {
			mData = holder.data;
		}
	}

	public void refresh(int pos){

	}

	public void onTextEvent(String text){

	}

	public void ensureRootViewTag() {
		if (mRootView != null && mRootView.getTag() == null) {
			mRootView.setTag(this.getClass().toString().hashCode());
		}
	}

	@Override
	public final void dispatchLifeCirclesEvent(int lifeState) {
		// Repeated states are dropped: RESUME then RESUME calls onResume once, while RESUME,
		// PAUSE, RESUME calls it twice. Codes outside the switch are stored but call nothing.
		if (lifeState == this.lifeState) {
			return;
		}

		this.lifeState = lifeState;
		switch (lifeState) {
			case LIFE_CREATE:
				onCreate();
				break;
			case LIFE_RESUME:
				onResume();
				break;
			case LIFE_PAUSE:
				onPause();
				break;
			case LIFE_DESTROY:
				onDestroy();
				break;
			case LIFE_STOP:
				onStop();
				break;
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public String getBlockeName(){
		return "";
	}
}
