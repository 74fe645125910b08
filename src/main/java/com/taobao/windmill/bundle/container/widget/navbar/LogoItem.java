/*
 * Shows the app logo as a round image in the nav bar and, inside a WMLActivity, also uses the
 * loaded bitmap for the activity's task description. The image view is created once in createView,
 * and setLogo loads only when the URL changes and the view exists.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.WMLRoundImageView;
import com.taobao.windmill.service.IWMLImageService;

/**
 * 主页logo
 */
public class LogoItem extends NavBarItem implements IAppLogoAction {
    private ImageView mImageView;
    private String logoUrl;

    @Override
    public View createView(Context context) {
        if (mImageView == null) {
            mImageView = new WMLRoundImageView(context);
            int iconSize = CommonUtils2.dip2px(context, 26.88f); // 48x0.56
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.setMargins(CommonUtils2.dip2px(context, 11.5f), 0, 0, 0);
            mImageView.setLayoutParams(params);
            // FIT_XY stretches the logo to fill the 26.88dp square, with white behind any
            // transparent parts.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setBackgroundResource(android.R.color.white);
        }

        return mImageView;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void setLogo(String logoUrl) {
        // TextUtils.equals treats two nulls as equal, so a repeated URL or null causes no reload.
        if (!TextUtils.equals(logoUrl, this.logoUrl) && mImageView != null) {
            loadLogo(mImageView, logoUrl);
            this.logoUrl = logoUrl;
        }
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    /**
     * 加载logo，并设置任务栏图标
     */
    private void loadLogo(ImageView mImageView, String url) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        // The image is fetched as a drawable rather than bound to the view, so the same result can
        // also feed the task description.
        imageService.loadImage(url, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // The logo is set only when both checks pass; outside a WMLActivity, or for a
                // drawable that is not a BitmapDrawable, the view stays unchanged.
                if (mImageView.getContext() instanceof WMLActivity && drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    WMLActivity wmlActivity = (WMLActivity) mImageView.getContext();
                    // The activity's app name and the logo bitmap become its task description
                    // entry.
                    wmlActivity.setTaskDescription(wmlActivity.getAppName(), ((BitmapDrawable) drawable).getBitmap());
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
