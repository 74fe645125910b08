/*
 * Shows a list of AlbumItem images, each loaded at 300 by 300 with memory caching. Tapping an item
 * smoothly scrolls the attached RecyclerView to it. The RecyclerView is remembered in
 * onAttachedToRecyclerView, and the click handler depends on it.
 */
package com.taobao.android.pissarro.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.AppResources;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.AlbumItem;

import java.util.List;

/**
 * 选择 姿势
 */

public class CameraPostureAdapter extends RecyclerView.Adapter<CameraPostureAdapter.ViewHolder> {
    ImageOptions mOptions = new ImageOptions.ImageOptionsBuilder()
            .cacheInMemory()
            .size(300, 300)
            .build();

    /**
     * The caller's list is used directly, so its size and order are what the adapter shows.
     */
    private List<AlbumItem> mData;
    private RecyclerView mRecyclerView;

    public CameraPostureAdapter(List<AlbumItem> data) {
        mData = data;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so view holders can scroll the list. Clicks only arrive once the adapter is
        // attached, because item views exist only then.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.pissarro_posture_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumItem albumItem = mData.get(position);
        AlbumImageLoader.getInstance().display(albumItem.getPath(), mOptions, holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public AlbumItem getItem(int position) {
        return mData.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.imageView = (ImageView) itemView.findViewById(AppResources.id.image);
        }

        @Override
        public void onClick(View v) {
            // Scrolls to the tapped item's current adapter position, not the position it was bound
            // at.
            mRecyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }
}
