/*
 * Shows the app logo, the app name and a progress indicator in the navigation bar while content
 * loads. The logo and name can arrive before or after the view is built. createView applies any
 * stored values, and later setters update the views directly. Loading visibility, like the
 * visibility setters, only takes effect once createView has run.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.R;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.ILoadingAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.service.IWMLImageService;

public class PubLoadingAction extends NavBarItem implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private View loadingView;
    private View progressView;
    private ImageView mImageView;
    /**
     * Records the last logo URL that was applied. setLogo uses it to skip reloading the same URL.
     */
    private String logoUrl;
    private String mName;
    /**
     * Kept only so getNameConfigType can return it; nothing in this class reads it otherwise.
     */
    private int nameConfigType;
    private TextView mTextView;

    @Override
    public View createView(Context context) {
        if (loadingView == null) {
            loadingView = View.inflate(context, R.layout.wml_pub_loading_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(params);
            progressView = loadingView.findViewById(R.id.progressView);
            mImageView = loadingView.findViewById(R.id.appLogo);
            mTextView = loadingView.findViewById(R.id.appName);
            if (!TextUtils.isEmpty(logoUrl)) {
                loadLogo(mImageView, logoUrl);
            }
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
        }
        return loadingView;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setLogo(String url) {
        // Loads and records the URL only once the image view exists. A URL passed before
        // createView is therefore neither loaded nor remembered.
        if (!TextUtils.equals(url, logoUrl) && mImageView != null) {
            loadLogo(mImageView, url);
            logoUrl = url;
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    private void loadLogo(final ImageView imageView, String url) {
        // Applies only BitmapDrawable results, and sets them on the mImageView field rather than
        // the imageView argument. When the view sits in a WMLActivity, the bitmap and app name
        // also become that activity's task description.
        WMLServiceManager.getService(IWMLImageService.class).loadImage(url, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    if (mImageView.getContext() instanceof WMLActivity) {
                        WMLActivity activity = (WMLActivity) mImageView.getContext();
                        activity.setTaskDescription(activity.getAppName(), ((BitmapDrawable) drawable).getBitmap());
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // Stores the name even before the view exists, so createView can apply it later.
        this.mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public void setNameConfigType(int nameConfigType) {
        this.nameConfigType = nameConfigType;
    }

    @Override
    public int getNameConfigType() {
        return nameConfigType;
    }

    @Override
    public void resetWith(boolean clearData) {

    }

    @Override
    public void showLoading() {
        // Calls made before createView do nothing, because progressView is still null.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
