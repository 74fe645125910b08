/*
 * Renders a single banner page as a full-size, center-cropped ImageView. BannerAdapter creates one
 * per pager page and calls onBindViewHolder with a WidgetVH whose data is the banner for that
 * position. The bound banner is kept in mData, so a tap reports it through the inherited
 * clickListener with code 1.
 */
package com.sc.lazada.component.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.net.StorageUtils;

public class BannerImageBlock extends RecyclerBlock {

    private ImageView mImageView;

    public BannerImageBlock(Context context, IRecyclerItemCallback clickListener, OnBlockClickListener onClickListener) {
        super(context, clickListener, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent) {
        mImageView = new ImageView(mContext);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        mImageView.setLayoutParams(params);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The block handles its own clicks in onClick below.
        mImageView.setOnClickListener(this);

        return mImageView;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // If the data is null or not a BannerInfo, the previous image and mData stay in place.
        if(holder.data instanceof BannerInfo){
            final BannerInfo info = (BannerInfo)holder.data;
            mData = info;
            StorageUtils.LazadaBaseEntity.displayScaled(mImageView, info.picUrl, 1.0f);
        }
    }

    @Override
    public void onClick(View view) {
        if(clickListener != null){
            // Passes the most recently bound banner, tagged with code 1.
            clickListener.onClick(view, mData, 1);
        }
    }

}
