/*
 * Builds the home title area of the nav bar from an inflated layout holding a logo, a name text
 * and a tag image, and lets the frame update each of them. createView must run first: it caches
 * the root and child views, and most setters skip their work while those views are null. Clicks on
 * the logo or name report a "Title" hit through WMLUTUtils, then toggle the drawer when the frame
 * offers an IDrawerAction. The compact flag and the current tag together decide the name's maximum
 * width, and both resetWith and setTag recompute it.
 */
package com.taobao.windmill.bundle.container.widget.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IDrawerAction;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.bundle.container.widget.navbar.ITagAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.res.R;
import com.taobao.windmill.service.IWMLImageService;

/**
 * 主页title
 */
public class HomeTitleItem extends BaseNavBarItem implements IAppLogoAction, IAppNameAction, ITagAction {
    private IWMLContext wmlContext;
    private INavBarFrame navBarFrame;
    private View rootView;
    private ImageView mImageView;
    private TextView mTextView;
    private ImageView tagView;

    /**
     * Last tag accepted by setTag; resetWith reads it to choose between the two non-compact name
     * widths.
     */
    private String mTag;
    /**
     * URL last handed to the image service, kept so setLogo can skip reloading the same value.
     */
    private String logoUrl;
    /**
     * Captured in createView; setTag, applyIconSize and the sub-title icon callback read it, so
     * they expect createView to have run.
     */
    private Context mContext;
    /**
     * Set after the logo has been enlarged once, so applyIconSize changes the layout params only
     * on its first call.
     */
    private boolean iconSizeApplied;
    private int nameConfigType = 0;
    /**
     * Starts true, so the name is capped at 160dp until resetWith(false) widens it.
     */
    private boolean compact = true;


    /**
     * Shared by the logo and the name; navBarFrame is queried at click time, so the home and
     * drawer actions used are whatever the frame holds then.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WMLUTUtils.trackButtonHit(wmlContext, "Title",
                    new Pair<>("miniapp_object_type",
                            getObjectType(navBarFrame.getFrameType(), navBarFrame.getAction(IHomeAction.class))));

            // The drawer is optional; without an IDrawerAction the click is only tracked.
            IDrawerAction drawerAction = navBarFrame.getAction(IDrawerAction.class);
            if (drawerAction != null) {
                drawerAction.switchDrawer();
            }
        }
    };

    public HomeTitleItem(INavBarFrame navBarFrame, IWMLContext wmlContext) {
        this.navBarFrame = navBarFrame;
        this.wmlContext = wmlContext;
    }

    @Override
    public View createView(Context context) {
        // The context is refreshed on every call even though the views are built only once.
        mContext = context;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.wml_frame_home_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // WRAP_CONTENT width with MATCH_PARENT height lets the area fill the bar's height
            // while growing with the name, offset 11.5dp from the left.
            params.setMargins(CommonUtils2.dip2px(context, 11.5f), 0, 0, 0);
            rootView.setLayoutParams(params);

            mImageView = rootView.findViewById(R.id.logo);
            mTextView = rootView.findViewById(R.id.navigationBarTitleText);
            tagView = rootView.findViewById(R.id.navigationBarTag);

            mImageView.setOnClickListener(onClickListener);
            mTextView.setOnClickListener(onClickListener);
        }

        return rootView;
    }

    @Override
    public void setStyle(String style) {
        if (rootView != null) {
            // Only "dark" in any case gives black text; any other style, including null, gives
            // white.
            mTextView.setTextColor(isDarkStyle(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setLogo(String logoUrl) {
        // TextUtils.equals treats two nulls as equal, so a repeated URL or repeated null causes no
        // reload; the URL is remembered only once there is a view to load into.
        if (!TextUtils.equals(logoUrl, this.logoUrl) && mImageView != null) {
            loadLogo(mImageView, logoUrl);
            this.logoUrl = logoUrl;
        }
    }

    /**
     * Passes the URL to the shared image service, which fills the logo view directly.
     */
    private void loadLogo(ImageView imageView, String url) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        imageService.setImageUrl(mImageView, url, null);
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean compact) {
        // The flag is stored even without a view, so a later setTag applies the same mode.
        this.compact = compact;
        if (mTextView != null) {
            // Example: non-compact with a tag gives 210dp, non-compact without one gives 230dp,
            // and compact gives 160dp whatever the tag.
            if (!compact) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils2.dp2px(210));
                } else {
                    mTextView.setMaxWidth(CommonUtils2.dp2px(230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils2.dp2px(160));
            }
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    @Override
    public void setNameConfigType(int type) {
        this.nameConfigType = type;
    }

    @Override
    public int getNameConfigType() {
        return nameConfigType;
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    @Override
    public void setTag(final String tag) {
        // A stored boolean under this key, defaulting to true, can switch tags off; when it is
        // false the tag is neither stored nor shown and the name width is left as it was.
        boolean show = KeyValueStore.getBoolean(mContext, "nav_tag_qdpw", true);
        if (!show) {
            return;
        }
        mTag = tag;
        if (tagView != null) {
            // Same width rule as resetWith, rerun because the tag just changed; clearing the tag
            // in non-compact mode widens the name from 210dp to 230dp.
            if (!compact) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils2.dp2px(210));
                } else {
                    mTextView.setMaxWidth(CommonUtils2.dp2px(230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils2.dp2px(160));
            }
            // Only a non-empty tag is loaded; an empty one leaves whatever image the tag view
            // already holds.
            if (!TextUtils.isEmpty(tag)) {
                IWMLImageService.ImageOptions options = new IWMLImageService.ImageOptions();
                options.imageUrl = "HEIGHT_LIMIT";
                IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
                imageService.setImageUrl(tagView, tag, options);
                // Showing a tag also enlarges the logo, and that happens only once.
                applyIconSize();
            }
        }
    }

    private void applyIconSize() {
        if (iconSizeApplied) {
            return;
        }
        int size = CommonUtils2.dip2px(mContext, 38.4f); // 48x0.8
        // The cast expects the logo's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        params.width = size;
        params.height = size;
        iconSizeApplied = true;
    }

    @Override
    public void setSubTitle(String subTitle, String iconUrl) {
        // The sub-title view is looked up on each call, and rootView and tagView are used
        // directly, so createView must have run first.
        final TextView subTextView = rootView.findViewById(R.id.navigationBarSubText);
        subTextView.setText(subTitle);
        subTextView.setVisibility(View.VISIBLE);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // The sub-title takes the tag's place: the text is shown at 10dp and the tag image is
        // hidden.
        tagView.setVisibility(View.GONE);
        IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
        if (service != null) {
            // The icon arrives asynchronously; a null drawable leaves the sub-title without an
            // icon.
            service.loadImage(iconUrl, new IWMLImageService.ImageOptions(), new IWMLImageService.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null) {
                        int iconSize = CommonUtils2.dip2px(mContext, 16f);
                        // setCompoundDrawables uses the drawable's bounds as given, so they are
                        // set to a 16dp square before it is attached on the text's left.
                        drawable.setBounds(0, 0, iconSize, iconSize);
                        subTextView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        // As with a tag, a sub-title enlarges the logo, once.
        applyIconSize();
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener clickListener) {
        // Called before createView, the listener is dropped and not applied later.
        if (tagView != null) {
            tagView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
