/*
 * Shows a clickable icon button whose URL and click listener can be set before or after the view
 * exists. setIcon records both values, and createView applies any recorded ones when it first
 * builds the image view, so the two calls can come in either order.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.service.IWMLImageService;

/**
 * IconButton模块
 */
public class IconButtonItem extends NavBarItem {
    private ImageView mImageView;
    private String mIcon;
    private View.OnClickListener mOnClickListener;

    @Override
    public View createView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // A 45x48dp box with 11dp side padding and 12.5dp vertical padding leaves a 23x23dp
            // icon area (45-22 and 48-25).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils2.dip2px(context, 45), CommonUtils2.dip2px(context, 48));
            mImageView.setLayoutParams(params);
            mImageView.setPadding(CommonUtils2.dip2px(context, 11), CommonUtils2.dip2px(context, 12.5f), CommonUtils2.dip2px(context, 11), CommonUtils2.dip2px(context, 12.5f));
            // An empty recorded URL skips the image service and leaves the view blank.
            if (!TextUtils.isEmpty(mIcon)) {
                IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
                imageService.setImageUrl(mImageView, mIcon, null);
            }
            if (mOnClickListener != null) {
                mImageView.setOnClickListener(mOnClickListener);
            }
        }
        return mImageView;
    }

    @Override
    public void setStyle(String style) {

    }

    public void setIcon(String iconUrl, View.OnClickListener onClickListener) {
        // With an existing view the new icon and listener apply at once; either way both values
        // are stored for createView.
        if (mImageView != null) {
            IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
            imageService.setImageUrl(mImageView, iconUrl, null);
            mImageView.setOnClickListener(onClickListener);
        }
        mIcon = iconUrl;
        mOnClickListener = onClickListener;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
