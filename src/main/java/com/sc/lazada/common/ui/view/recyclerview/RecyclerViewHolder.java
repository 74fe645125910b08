/*
 * Holds one list row's root view and caches its children by id, so findViewById runs once per id.
 * The setters return the holder, so calls can be chained. getHolder reuses the holder stored in a
 * view's tag or inflates a new row and tags it. The stored position is whatever getHolder or
 * updatePosition last set.
 */
package com.sc.lazada.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.core.device.ImageLoader2;

/**
 * A row's view holder: finds and caches the row's views by id and sets them in chained calls.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * A null result is stored as well, so a missing id is looked up again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    /**
     * Set by the caller through getHolder or updatePosition, not taken from RecyclerView's own
     * adapter position.
     */
    private int mPosition;

    public RecyclerViewHolder(Context context, View itemView, int position) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
    }

    /**
     * Inflates layoutId into a new holder, or returns convertView's holder when it has one.
     */
    public static RecyclerViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId,
                                               int position) {
        // A convertView with no holder in its tag is ignored, and a new row is inflated.
        if (convertView != null && convertView.getTag() instanceof RecyclerViewHolder) {
            RecyclerViewHolder holder = (RecyclerViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
        // parent supplies layout params, but the row is not attached to it.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(context, itemView, position);
        // Tagging lets a later getHolder call reuse this holder for the same view.
        itemView.setTag(holder);
        return holder;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }

    public int getViewPosition() {
        return mPosition;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A wrong view type fails with ClassCastException where the result
        // is assigned.
        return (V) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, boolean visible) {
        // Hidden views are GONE and take no space, rather than INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageUrl(int viewId, String url) {
        // A placeholder id of 0 is passed on.
        return setImageUrl(viewId, url, 0);
    }

    public RecyclerViewHolder setImageUrl(int viewId, String url, int placeholderId) {
        ImageView view = getView(viewId);
        // The same placeholder id is passed for both of ImageLoader2's id arguments.
        ImageLoader2.displayImage(view, url, placeholderId, placeholderId);
        return this;
    }

    /**
     * As setImageUrl(viewId, url, placeholderId), scaled by scale.
     */
    public RecyclerViewHolder setImageUrl(int viewId, String url, int placeholderId, float scale) {
        ImageView view = getView(viewId);
        ImageLoader2.displayImage(view, url, placeholderId, placeholderId, scale);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setMargins(int viewId, int left, int top, int right, int bottom) {
        View view = getView(viewId);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Margins are applied only when the layout params support them; otherwise the call does
        // nothing.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            // The params are set again so the new margins take effect.
            view.setLayoutParams(lp);
        }
        return this;
    }
}
