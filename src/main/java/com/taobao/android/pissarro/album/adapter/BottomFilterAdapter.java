/*
 * Shows a list of filter effects, each with its name and preview bitmap. The effect whose type
 * equals the selected type gets an orange border, and the others get a transparent one. A tap on
 * an item first notifies the registered OnItemClickListener with the item's position, then makes
 * that item's type the selected one and redraws every row. Each view holder stores itself as its
 * view's tag so the shared click listener can find its position.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taobao.android.pissarro.AppResources;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.util.EffectTypes;
import com.taobao.android.pissarro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 特效处理adapter
 *
 */

public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.FilterViewHolder> {

    private List<FilterEffect> mFilterEffects = new ArrayList<FilterEffect>();

    /**
     * Starts at NORMAL, so the NORMAL effect is the bordered one before any click or setSelected
     * call.
     */
    private EffectTypes.EffectType mSelectedType = EffectTypes.EffectType.NORMAL;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomFilterAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void replace(List<FilterEffect> FilterEffects) {
        // Keeps the given list itself rather than a copy.
        this.mFilterEffects = FilterEffects;
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first effect with the given type, or the list size when none
     * matches. For types [NORMAL, A, B], B gives 2 and a type not in the list gives 3.
     */
    public int getPosition(EffectTypes.EffectType type) {
        int position = 0;
        for(FilterEffect effect : mFilterEffects) {
            if(effect.getType().equals(type)) {
                break;
            }
            position++;
        }
        return position;
    }

    public FilterEffect getItem(int position) {
        return mFilterEffects.get(position);
    }

    public void setSelected(EffectTypes.EffectType type) {
        this.mSelectedType = type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterViewHolder holder = (FilterViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            // A negative position means the holder is no longer bound to an adapter item, so the
            // click is dropped.
            if (position < 0) {
                return;
            }

            if (mOnItemClickListener != null) {
                // The position is passed as both position and id, and null is passed because there
                // is no parent AdapterView.
                mOnItemClickListener.onItemClick(null, v, position, position);
            }
            FilterEffect effect = getItem(position);
            // The selection changes after the listener runs, so inside onItemClick the previous
            // type is still the selected one.
            setSelected(effect.getType());
        }
    };

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = mLayoutInflater.inflate(AppResources.layout.pissarro_bottom_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterEffect effect = mFilterEffects.get(position);
        holder.mTextFilterName.setText(effect.getName());
        holder.mImageView.setImageBitmap(effect.getBitmap());
        if(effect.getType().equals(mSelectedType)) {
            holder.mImageView.setBorderColor(mContext.getResources().getColor(AppResources.color.pissarro_orange));
        } else {
            holder.mImageView.setBorderColor(mContext.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return mFilterEffects.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextFilterName;
        private CircleImageView mImageView;
        public FilterViewHolder(View itemView) {
            super(itemView);
            mTextFilterName = (TextView) itemView.findViewById(AppResources.id.filter_name);
            mImageView = (CircleImageView) itemView.findViewById(AppResources.id.filter_image);
            itemView.setTag(this);
            itemView.setOnClickListener(mOnClickListener);
        }
    }
}
