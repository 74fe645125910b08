/*
 * Mirrors a source list into a target list like ObserverListBinder, but across threads: each
 * callback converts the affected source items on the notifying thread, then posts the target
 * change to the main looper. Every change and every notifyDataSetChanged goes through the same
 * handler, so they reach the target in the order they happened, and an adapter told through
 * notifyDataSetChanged sees every change posted before it. Positions are taken when the callback
 * runs and match the target once the earlier posts have applied.
 */
package com.taobao.message.platform.dataprovider;

import android.databinding.ObservableList;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors every change of a source list into a target list of converted items. Items are
 * converted on the thread that changed the source; the target is changed on the main thread, in
 * the order the changes happened.
 */
public abstract class ObserverListUIThreadTransformBinder<S, T> extends ObservableList.OnListChangedCallback<ObservableList<S>> {
    private final List<T> target;
    /**
     * The single main-looper handler for all posts, which keeps them in order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ObserverListUIThreadTransformBinder(ObservableList<S> source, List<T> target, int appendNewDataMode) {
        this.target = target;
    }

    protected abstract T convert(S item);

    private List<T> convert(List<S> items) {
        List<T> result = new ArrayList<>(items.size());
        for (S item : items) {
            result.add(convert(item));
        }
        return result;
    }

    public void notifyDataSetChanged(final RefreshToAdapter adapter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onChanged(ObservableList<S> sender) {
        // The source is copied and converted now, since it may change again before the post runs.
        final List<T> items = convert(new ArrayList<>(sender));
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.clear();
                target.addAll(items);
            }
        });
    }

    @Override
    public void onItemRangeChanged(ObservableList<S> sender, final int positionStart, int itemCount) {
        // Only the changed range is copied and converted here; the post writes it at the same
        // positions.
        final List<T> items = convert(new ArrayList<>(sender.subList(positionStart, positionStart + itemCount)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    target.set(positionStart + i, items.get(i));
                }
            }
        });
    }

    @Override
    public void onItemRangeInserted(ObservableList<S> sender, final int positionStart, int itemCount) {
        final List<T> items = convert(new ArrayList<>(sender.subList(positionStart, positionStart + itemCount)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.addAll(positionStart, items);
            }
        });
    }

    @Override
    public void onItemRangeMoved(ObservableList<S> sender, int fromPosition, int toPosition, int itemCount) {
        onChanged(sender);
    }

    @Override
    public void onItemRangeRemoved(ObservableList<S> sender, final int positionStart, final int itemCount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each removal at the same index drops the next item, so itemCount removals clear
                // the range without reading the source.
                for (int i = 0; i < itemCount; i++) {
                    target.remove(positionStart);
                }
            }
        });
    }
}
