/*
 * Builds a picker wheel as a vertical LinearLayout of adapter rows instead of a scrolling drawing.
 * Each rebuild removes all children, then adds the rows from currentItem-half to currentItem+half
 * that exist. Tapping a row calls setCurrentItem, which clamps the index, rebuilds and notifies
 * the listeners. setViewAdapter, setVisibleItems and setCurrentItem each rebuild, so they may be
 * called in any order.
 */
package com.taobao.qianniu.qap.bridge.we.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.BaseWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the current item with its neighbours (visibleItems rows); tapping
 * a neighbour makes it current and tells the listeners.
 */
public class WheelView extends LinearLayout {
    private BaseWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(BaseWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        rebuild();
    }

    public BaseWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the index is stored unclamped and nothing is drawn or
        // announced; e.g. setCurrentItem(7) before setViewAdapter keeps 7, and the later rebuild
        // centres on it.
        if (adapter == null || adapter.getItemsCount() == 0) {
            currentItem = index;
            return;
        }
        // Clamps to [0, count-1]: with 10 items, -3 becomes 0 and 12 becomes 9.
        int newIndex = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (newIndex != currentItem) {
            int old = currentItem;
            currentItem = newIndex;
            // The wheel is rebuilt before notifying, so listeners already see the new rows. Each
            // list is copied before iterating, so a listener may add listeners during dispatch.
            // Listeners hear started, changed and finished one after another.
            rebuild();
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, newIndex);
            }
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        } else {
            // An unchanged index still redraws, so a new adapter or item count shows without any
            // event.
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.clearItemViews();
        // Even counts round down: visibleItems 4 gives half 2 and so five rows. Near an end fewer
        // rows show; e.g. currentItem 0 shows rows 0 to 2.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            final int index = i;
            // A null convertView makes the adapter inflate fresh rows, since removeAllViews has
            // already dropped the old ones.
            View item = adapter.getItem(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }
}
