package com.sc.lazada.component.grid;

import android.view.View;
import android.widget.ImageView;

import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;

public class GridLoadIconItem extends GridItem {

    public GridLoadIconItem(View itemView, OnBlockClickListener onBlockClickListener) {
        super(itemView, onBlockClickListener);

    }

    // 优先使用本地icon
    @Override
    protected void loadImage(ImageView imageView, String imgUrl, String appKey) {
        if (iconMap != null && iconMap.containsKey(appKey)){
            imageView.setImageResource(getNativeIcon(appKey));
        } else {
            super.loadImage(imageView, imgUrl, appKey);
        }
    }
}
