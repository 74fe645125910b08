/*
 * Shows the images in mCheckedList as thumbnails loaded at 300 by 300, with at most one marked
 * checked by its index. add and remove change the list and send item-level change notices, while
 * replace and setChecked redraw the whole list. A click on a thumbnail goes to the registered
 * OnItemClickListener with the holder's current position. Marking the checked item is left to the
 * caller, through setChecked.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.AppResources;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.BorderImageView;
import com.taobao.android.pissarro.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.BottomViewHolder> {

    private List<MediaImage> mCheckedList = new ArrayList<MediaImage>();

    private ImageOptions mOptions = new ImageOptions.ImageOptionsBuilder()
            .cacheInMemory()
            .size(300, 300)
            .build();

    private LayoutInflater mInflater;
    /**
     * -1 means no thumbnail is checked. The value is an index into mCheckedList and does not shift
     * when items are added or removed.
     */
    private int mCheckedPostion = -1;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomPreviewAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void replace(List<MediaImage> list) {
        // The adapter keeps the caller's list itself, so later add and remove calls change that
        // list too.
        this.mCheckedList = list;
        notifyDataSetChanged();
    }

    public void add(MediaImage image) {
        mCheckedList.add(image);
        notifyItemInserted(mCheckedList.size() - 1);
    }

    public void remove(MediaImage image) {
        // The index is taken before removal, so the notice names the slot the image filled. Both
        // indexOf and remove find the image by equals.
        int position = mCheckedList.indexOf(image);
        mCheckedList.remove(image);
        notifyItemRemoved(position);
    }

    public void setChecked(int position) {
        this.mCheckedPostion = position;
        notifyDataSetChanged();
    }

    public int getChecked() {
        return this.mCheckedPostion;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(AppResources.layout.pissarro_bottom_item, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        MediaImage image = mCheckedList.get(position);
        AlbumImageLoader.getInstance().display(image.getPath(), mOptions, holder.mImageView);
        holder.mImageView.setChecked(position == mCheckedPostion);
    }

    @Override
    public int getItemCount() {
        // A list set to null through replace counts as empty.
        if (CollectionUtils.isNullOrEmpty(mCheckedList)) {
            return 0;
        }
        return mCheckedList.size();
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        BorderImageView mImageView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mImageView = (BorderImageView) itemView.findViewById(AppResources.id.bottom_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is passed as both position and id, and the parent
                        // AdapterView argument is null.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }
}
