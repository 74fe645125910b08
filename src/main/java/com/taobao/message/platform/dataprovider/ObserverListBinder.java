/*
 * Keeps a target list in step with a source list by applying each callback to the same positions
 * in the target, converting items with convert, all at once on the notifying thread. Positions are
 * used as given, so the target must start equal in size and order to the source. Moves and
 * whole-list changes rebuild the target from a copy of the source.
 */
package com.taobao.message.platform.dataprovider;

import android.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors every change of a source list into a target list of converted items, at once and on
 * the thread that changed the source. The binder is added to the source by its caller.
 */
public abstract class ObserverListBinder<S, T> extends ObservableList.OnListChangedCallback<ObservableList<S>> {
    private final List<T> target;

    public ObserverListBinder(ObservableList<S> source, List<T> target) {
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

    @Override
    public void onChanged(ObservableList<S> sender) {
        List<T> items = convert(new ArrayList<>(sender));
        target.clear();
        target.addAll(items);
    }

    @Override
    public void onItemRangeChanged(ObservableList<S> sender, int positionStart, int itemCount) {
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            target.set(i, convert(sender.get(i)));
        }
    }

    @Override
    public void onItemRangeInserted(ObservableList<S> sender, int positionStart, int itemCount) {
        // The source already holds the new items when this fires, so they are read from it at
        // their new positions.
        target.addAll(positionStart, convert(new ArrayList<>(sender.subList(positionStart, positionStart + itemCount))));
    }

    @Override
    public void onItemRangeMoved(ObservableList<S> sender, int fromPosition, int toPosition, int itemCount) {
        onChanged(sender);
    }

    @Override
    public void onItemRangeRemoved(ObservableList<S> sender, int positionStart, int itemCount) {
        // Removing at the same index itemCount times drops the whole range, since later items
        // shift down after each removal.
        for (int i = 0; i < itemCount; i++) {
            target.remove(positionStart);
        }
    }
}
