/*
 * Pages through a list of MediaImage paths. For each page it builds a new zoomable PhotoView, adds
 * it to the pager and loads the image with a placeholder of 0. The view itself serves as the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    private Context mContext;

    private ImageOptions mOptions = new ImageOptions.ImageOptionsBuilder()
            .placeholder(0)
            .build();

    private List<MediaImage> mImages;

    public ImagePreviewAdapter(Context context, List<MediaImage> images) {
        this.mContext = context;
        this.mImages = images;
    }

    /**
     * Only pages created after this call get the listener, because it is attached in
     * instantiateItem.
     */
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaImage image = mImages.get(position);
        final String path = image.getPath();
        PhotoView photoView = new PhotoView(mContext);
        // Each page fills the pager, and FIT_CENTER fits the whole image inside it before any
        // zoom.
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView);

        AlbumImageLoader.getInstance().display(path, mOptions, photoView);

        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
        }
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged. That way, changes to the image list or to the tap listener show
        // up.
        return PagerAdapter.POSITION_NONE;
    }
}
