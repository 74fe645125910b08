/*
 * Holds one workbench grid cell. render fills the name, icon and "new" badge from a
 * WorkbenchResponse.WorkbenchItem, and a click sends the stored item to the block click listener.
 * Icons come from a network URL or from a local resource looked up by appkey in iconMap, which the
 * adapter sets before every render. Subclasses change how the icon is chosen by overriding
 * loadImage.
 */
package com.sc.lazada.component.grid;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.ImageUrlUtil;
import com.sc.lazada.net.StorageUtils;

class GridItem extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = "GridItem";
    private Context mContext;
    private View mView;
    private ImageView mImag;
    /**
     * Maps app keys to drawable resource ids. It is protected so GridLoadIconItem can read it, and
     * it may be null.
     */
    protected ArrayMap<String, Integer> iconMap;

    /**
     * Holds the last object passed to render, of any type, and is what a click reports; it is null
     * until the first render.
     */
    private Object mData;
    private TextView mText;
    private View mNewImage;
    private OnBlockClickListener onBlockClickListener;

    public GridItem(View itemView, OnBlockClickListener onBlockClickListener) {
        super(itemView);
        this.onBlockClickListener = onBlockClickListener;
        mContext = itemView.getContext();
        mView = itemView;
        mNewImage = itemView.findViewById(ComponentResources.IdRes2.grid_new);
        mImag = itemView.findViewById(ComponentResources.IdRes2.grid_block_image);
        mText = itemView.findViewById(ComponentResources.IdRes2.grid_block_text);
        mView.setOnClickListener(this);
    }



    public void setIconMap(ArrayMap<String, Integer> iconMap) {
        this.iconMap = iconMap;
    }

    /**
     * Returns -1 when the map is null or has no entry for the key.
     */
    protected int getNativeIcon(String appKey) {
        if (iconMap != null && iconMap.containsKey(appKey)) {
            return iconMap.get(appKey);
        }
        return -1;
    }

    /** 有图片地址时加载网络icon（本地icon作为占位图），否则使用本地icon */
    protected void loadImage(ImageView imageView, String imgUrl, String appKey) {
        // Non-positive ids become 0; for example, an unknown key gives -1, which becomes 0.
        int defaultId = getNativeIcon(appKey);
        if (defaultId <= 0) {
            defaultId = 0;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            // With no local icon, the URL is shown through the default display. Otherwise the
            // local icon is used as both placeholder images. Both paths request 20dp by 20dp.
            if (defaultId <= 0) {
                StorageUtils.LazadaBaseEntity.displayDefault(mImag, ImageUrlUtil.processUrl(imgUrl),
                    StorageUtils.LazadaCoreRecord.dp2px(20), StorageUtils.LazadaCoreRecord.dp2px(20));
            } else {
                StorageUtils.LazadaBaseEntity.displayWithPlaceholders(mImag, ImageUrlUtil.processUrl(imgUrl),
                        StorageUtils.LazadaCoreRecord.dp2px(20), StorageUtils.LazadaCoreRecord.dp2px(20), defaultId, defaultId);
            }
        } else {
            // With no URL, the local resource id is set directly.
            imageView.setImageResource(defaultId);
        }
    }

    public void render(Object object, int position) {
        mData = object;
        // For objects that are not a WorkbenchItem, only mData changes, and the reused view keeps
        // its earlier text, icon and badge.
        if (object instanceof WorkbenchResponse.WorkbenchItem) {
            WorkbenchResponse.WorkbenchItem item = (WorkbenchResponse.WorkbenchItem) object;
            mText.setText(item.name);
            loadImage(mImag, item.iconUrl, item.appkey);

            String tags = item.tags;
            boolean showNew = false;
            if (!TextUtils.isEmpty(tags)) {
                // This is a substring test, so a tag such as "renewal" also shows the badge.
                if (tags.contains("new")){
                    showNew = true;
                }
            }
            mNewImage.setVisibility(showNew ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (onBlockClickListener != null) {
            onBlockClickListener.onClick(v, mData, 6);
        }
    }
}
