/*
 * Extends ArrayList so that its overridden mutators also notify the registered
 * OnListChangedCallbacks, on the thread that made the change and after the backing list holds the
 * new state. Inserts report their exact range, set reports one changed item, and single, range and
 * clear removals report their range. removeAll, retainAll and removeIf report a whole-list
 * onChanged because the removed positions are not tracked.
 */
package com.taobao.message.platform.dataprovider;

import android.databinding.ObservableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * An ArrayList that tells its listeners of every insert, change and removal, range removals
 * included.
 */
public class ObservableArrayListEx<T> extends ArrayList<T> implements ObservableList<T> {
    /**
     * A CopyOnWriteArrayList lets a callback add or remove callbacks while a notification is
     * looping over them.
     */
    private final List<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        // The new item is last, so its index is size() - 1.
        inserted(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        inserted(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Example: with 3 items, adding 2 reports an insert at 3 of count 2; an empty collection
        // changes nothing and reports nothing.
        int old = size();
        boolean added = super.addAll(collection);
        if (added) {
            inserted(old, size() - old);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            inserted(index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int old = size();
        super.clear();
        // Clearing an empty list sends no event.
        if (old != 0) {
            removed(0, old);
        }
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        removed(index, 1);
        return val;
    }

    @Override
    public boolean remove(Object object) {
        // Goes through remove(int) so the removal is reported once; an absent object sends
        // nothing.
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        for (OnListChangedCallback c : callbacks) {
            c.onItemRangeChanged(this, index, 1);
        }
        return val;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        // Example: removeRange(2, 5) reports 3 items removed starting at index 2.
        removed(fromIndex, toIndex - fromIndex);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean removed = super.removeAll(collection);
        // Only a whole-list change can be reported since the removed positions are unknown here;
        // nothing is sent when no item was removed.
        if (removed) {
            changed();
        }
        return removed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean removed = super.retainAll(collection);
        if (removed) {
            changed();
        }
        return removed;
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        boolean removed = super.removeIf(filter);
        if (removed) {
            changed();
        }
        return removed;
    }

    private void changed() {
        for (OnListChangedCallback c : callbacks) {
            c.onChanged(this);
        }
    }

    private void inserted(int start, int count) {
        for (OnListChangedCallback c : callbacks) {
            c.onItemRangeInserted(this, start, count);
        }
    }

    private void removed(int start, int count) {
        for (OnListChangedCallback c : callbacks) {
            c.onItemRangeRemoved(this, start, count);
        }
    }
}
