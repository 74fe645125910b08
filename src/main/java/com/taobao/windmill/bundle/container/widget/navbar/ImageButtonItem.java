/*
 * Shows a clickable image button in the same 45x48dp box as IconButtonItem, but it records nothing
 * before the view exists. setIcon called before createView is dropped, and an empty URL is
 * ignored.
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

public class ImageButtonItem extends NavBarItem {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // The padding leaves a 23x23dp icon area inside the 45x48dp box.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils2.dip2px(context, 45), CommonUtils2.dip2px(context, 48));
            mImageView.setLayoutParams(params);
            mImageView.setPadding(CommonUtils2.dip2px(context, 11), CommonUtils2.dip2px(context, 12.5f), CommonUtils2.dip2px(context, 11), CommonUtils2.dip2px(context, 12.5f));
        }

        return mImageView;
    }

    @Override
    public void setStyle(String style) {

    }

    public void setIcon(String iconUrl, View.OnClickListener onClickListener) {
        // An empty URL or a missing view leaves the button unchanged, old listener included; a
        // valid URL also makes the button visible again if it was hidden.
        if (mImageView != null && !TextUtils.isEmpty(iconUrl)) {
            mImageView.setVisibility(View.VISIBLE);
            IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
            imageService.setImageUrl(mImageView, iconUrl, null);
            mImageView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
