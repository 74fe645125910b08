/*
 * Holds a list of image sources and a pager that shows them. The setters fill the list and
 * settings and return this so calls can be chained. init must come after them: it builds the pager
 * adapter from the current list and loader, moves to the start position, then runs the base show
 * step. Each page is a new PhotoView that the loader fills and that closes the viewer on tap
 * through the base dismiss.
 */
package com.sc.lazada.alisdk.qap.module.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.OnSrcViewUpdateListener;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.XPopupImageLoader;
import com.sc.lazada.alisdk.qap.module.xpopup.photoview.PhotoView;
import com.sc.lazada.alisdk.qap.module.xpopup.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: pages through the image urls with the given loader; a tap closes it.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final HackyViewPager pager;
    /**
     * Elements are plain Objects, so any source the loader accepts can be passed. Each setter
     * clears the list before filling it, so sources are never appended across calls.
     */
    private final List<Object> urls = new ArrayList<>();
    private XPopupImageLoader imageLoader;
    private OnSrcViewUpdateListener srcViewUpdateListener;
    private ImageView srcView;
    private int position;
    private int placeholderColor = -1;
    private int placeholderStrokeColor = -1;
    private int placeholderRadius = -1;

    public ImageViewerPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new HackyViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the whole list with one source and resets position to 0, so a single image always
     * opens on itself.
     */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        urls.clear();
        urls.add(url);
        position = 0;
        return this;
    }

    /**
     * Leaves the list as it is; position is an index into the sources given to setImageUrls and is
     * read by init. For example, with three sources and position 2 the viewer opens on the third
     * image.
     */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    /**
     * Copies the elements into this view's own list, so later changes to the caller's list are not
     * seen. A null argument throws NullPointerException from addAll.
     */
    public ImageViewerPopupView setImageUrls(List<Object> imageUrls) {
        urls.clear();
        urls.addAll(imageUrls);
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setPlaceholderColor(int color) {
        placeholderColor = color;
        return this;
    }

    public ImageViewerPopupView setPlaceholderStrokeColor(int color) {
        placeholderStrokeColor = color;
        return this;
    }

    public ImageViewerPopupView setPlaceholderRadius(int radius) {
        placeholderRadius = radius;
        return this;
    }

    @Override
    public void init(Runnable afterShow, Runnable afterDismiss) {
        // The adapter is built here, so it uses the loader set before init. getCount reads the
        // list on every call.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its PhotoView, which is why instantiateItem returns
                // the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(container.getContext());
                // With no loader set, each page is an empty PhotoView.
                if (imageLoader != null) {
                    imageLoader.loadImage(index, urls.get(index), photoView);
                }
                photoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss comes from BasePopupView: the first call runs the dismiss action
                        // passed to init, and later calls return early because the status is
                        // already Dismiss.
                        dismiss();
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Removes the view the pager releases, so only pages the pager keeps stay in the
                // container.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so that the index refers to a page of this adapter.
        pager.setCurrentItem(position);
        // The base init runs last, so the show action passed in runs only once the pager is ready.
        super.init(afterShow, afterDismiss);
    }
}
