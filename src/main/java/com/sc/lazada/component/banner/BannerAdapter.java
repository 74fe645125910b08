/*
 * Feeds a list of BannerInfo to an infinite pager, with one page per item. getView reuses a page
 * view by reading the WidgetVH stored in its tag. Only when no view is passed in does it build a
 * new BannerImageBlock, inflate its view and tag it. Every call then rebinds the item for the
 * given position. setData only swaps the list reference, so callers must also notify the adapter,
 * as BannerBlock does.
 */
package com.sc.lazada.component.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;

import java.util.List;

public class BannerAdapter extends InfinitePagerAdapter {
    private List<BannerInfo> mData;
    private Context mContext;
    private OnBlockClickListener onBlockClickListener;

    public BannerAdapter(Context context, OnBlockClickListener onClickListener) {
        mContext = context;
        onBlockClickListener = onClickListener;
    }

    public void setData(List<BannerInfo> data) {
        mData = data;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WidgetVH holder = null;
        if (view != null) {
            holder = (WidgetVH) view.getTag();
        } else {
            // The block gets no item callback, only the click listener handed to this adapter.
            BannerImageBlock block = new BannerImageBlock(mContext, null, onBlockClickListener);
            view = block.onCreateView(LayoutInflater.from(mContext), viewGroup);
            holder = new WidgetVH(view);
            holder.block = block;
            view.setTag(holder);
        }
        if (holder != null && holder.block != null) {
            holder.data = getItemData(position);
            holder.block.onBindViewHolder(holder, position);
        }
        return view;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return mData == null ? 0 : mData.size();
    }

    private BannerInfo getItemData(int position) {
        // Missing data or an out-of-range position binds null, which BannerImageBlock's instanceof
        // check then skips.
        return mData == null || position >= mData.size() ? null : mData.get(position);
    }

}
