package com.sc.lazada.common.ui.view.recyclerview;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.FilterQueryProvider;

/**
 * Adapter over a Cursor. The cursor must have an "_id" column, whose values are the stable item
 * ids.
 */
public abstract class BaseRecyclerCursorAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected boolean mDataValid;
    protected Cursor mCursor;
    protected Context mContext;
    protected int mRowIDColumn;
    protected BaseRecyclerCursorAdapter.CursorContentObserver mChangeObserver;
    protected DataSetObserver mDataSetObserver;
    protected FilterQueryProvider mFilterQueryProvider;

    /**
     * If set the adapter will register a content observer on the cursor and will call
     * {@link #onContentChanged()} when a notification comes in.  Be careful when
     * using this flag: you will need to unset the current Cursor from the adapter
     * to avoid leaks due to its registered observers.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;

    /**
     * Constructor. Registers content and data set observers on the cursor.
     *
     * @param context The context the items reside in.
     * @param c       The database cursor.  Can be null if the cursor is not available yet.
     */
    public BaseRecyclerCursorAdapter(Context context, Cursor c) {
        // The public constructor always registers both observers.
        init(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * Initializes (or reinitializes) the adapter, state variables, and
     * observers.
     *
     * @param context The reference to the context the items reside in.
     * @param c       The cursor to use for items in the family
     * @param flags   Flags for the data handling.
     */
    void init(Context context, Cursor c, int flags) {
        // A null cursor is allowed. The adapter then shows no rows and mRowIDColumn is -1 until a
        // cursor is swapped in.
        boolean cursorPresent = c != null;
        mCursor = c;
        mDataValid = cursorPresent;
        mContext = context;
        // Throws IllegalArgumentException when the cursor has no "_id" column.
        mRowIDColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        // Only bit 0x02 is checked. Without it no observers exist, and later swaps register none
        // either.
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            mChangeObserver = new CursorContentObserver();
            mDataSetObserver = new CursorDataSetObserver();
        } else {
            mChangeObserver = null;
            mDataSetObserver = null;
        }

        if (cursorPresent) {
            if (mChangeObserver != null) {
                c.registerContentObserver(mChangeObserver);
            }

            if (mDataSetObserver != null) {
                c.registerDataSetObserver(mDataSetObserver);
            }
        }

        // Ids come from the "_id" column through getItemId, so RecyclerView can match rows across
        // changes.
        setHasStableIds(true);
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            return mCursor;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // A position the cursor cannot move to, and the no-cursor case, both report id 0.
        if (mDataValid && mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                return mCursor.getLong(mRowIDColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, mCursor);
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    /**
     * Called when the {@link ContentObserver} on the cursor receives a change notification.
     * Does nothing by default; may be overridden by sub class.
     *
     * @see ContentObserver#onChange(boolean)
     */
    protected void onContentChanged() {
    }

    /**
     * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
     * closed.
     *
     * @param cursor The new cursor to be used
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        // Passing the current cursor again returns null, so it is not closed.
        if (old != null) {
            old.close();
        }
    }

    /**
     * Swap in a new Cursor, returning the old Cursor.  Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance as the previously set
     * Cursor, null is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Returns early for the same instance, so observers are not registered twice and no
        // refresh is sent.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null) {
            // Observers move from the old cursor to the new one, so only the current cursor can
            // trigger refreshes.
            if (mChangeObserver != null) oldCursor.unregisterContentObserver(mChangeObserver);
            if (mDataSetObserver != null) oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            if (mChangeObserver != null) newCursor.registerContentObserver(mChangeObserver);
            if (mDataSetObserver != null) newCursor.registerDataSetObserver(mDataSetObserver);
            // Throws IllegalArgumentException when the new cursor has no "_id" column.
            mRowIDColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            mRowIDColumn = -1;
            mDataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    /**
     * <p>Converts the cursor into a CharSequence. Subclasses should override this
     * method to convert their results. The default implementation returns an
     * empty String for null values or the default String representation of
     * the value.</p>
     *
     * @param cursor the cursor to convert to a CharSequence
     * @return a CharSequence representing the value
     */
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    private class CursorContentObserver extends ContentObserver {
        public CursorContentObserver() {
            // new Handler() binds to the creating thread's Looper. The adapter must therefore be
            // built on a thread with a Looper, and change callbacks arrive on that thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    private class CursorDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // A requery makes the data valid again and redraws every row.
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Once the cursor is invalidated, for example by deactivate or close, getItemCount
            // returns 0, so no row reads from it.
            mDataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
    }
}
