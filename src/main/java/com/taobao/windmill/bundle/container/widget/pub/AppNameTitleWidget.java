/*
 * Builds the nav-bar title area, which shows either the app name as one line of text or a title
 * image loaded through the image service. The views are built once, lazily, in createView. Setters
 * called before that skip the views that do not exist yet. setName shows the text and hides the
 * image, and setTitleIcon does the reverse, so normally one of the two is visible. Whenever both
 * end up hidden, a task is posted that moves the frame's favor action into its center area. The
 * name config type is only stored and returned here.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IImageTitleAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.res.ResourceIds;
import com.taobao.windmill.service.IWMLImageService;

public class AppNameTitleWidget extends NavBarItem implements IAppNameAction,IImageTitleAction {

    private INavBarFrame frame;

    public AppNameTitleWidget(INavBarFrame frame) {
        this.frame = frame;
    }

    private TextView mTextView;
    private ImageView mImageView;
    private LinearLayout container;
    private int nameConfigType;
    /**
     * Builds the views only on the first call and returns the same container afterwards, so
     * repeated calls never add children twice. The text and image are stacked vertically, each
     * indented 12dp. The text is capped at 120dp wide and ellipsized at the end. The image is 23dp
     * tall with adjusted bounds, so its width follows the loaded picture's aspect ratio.
     */
    @Override
    public View createView(Context context) {
        //app-title
        if(container==null){
            container=new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            mTextView = new TextView(context);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils2.dip2px(context, 48));
            params.leftMargin=CommonUtils2.dip2px(12);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setMaxLines(1);
            mTextView.setId(ResourceIds.IdRes2.tvTitle);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setMaxWidth(CommonUtils2.dip2px(120));
            mTextView.setTextColor(Color.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            container.addView(mTextView,params);

            mImageView = new ImageView(context);
            mImageView.setId(ResourceIds.IdRes2.imgTitleBg);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils2.dip2px(context, 23));
            params.topMargin = CommonUtils2.dip2px(12.5f);
            params.leftMargin=CommonUtils2.dip2px(12);
            container.addView(mImageView,params);

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils2.dip2px(context, 48));
            params.setMargins(CommonUtils2.dip2px(context, 12), 0,0, 0);
            container.setLayoutParams(params);
            mImageView.setAdjustViewBounds(true);
        }
        return container;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            if("light".equals(style)) {
                mTextView.setTextColor(Color.WHITE);
            } else {
                mTextView.setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    @Override
    public void setName(String title) {
        if(mTextView!=null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(title);
        }
        if(mImageView!=null) {
            mImageView.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(title)){
            //hide mTextView
            if(mTextView!=null) {
                mTextView.setVisibility(View.GONE);
                moveActionToCenter();
            }
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
            if(visibility==View.GONE&&mImageView.getVisibility()==View.GONE){
                moveActionToCenter();
            }
        }
    }

    @Override
    public void setNameConfigType(int type) {
        // Only stored for getNameConfigType; nothing else in this class reads it.
        nameConfigType = type;
    }

    @Override
    public int getNameConfigType() {
        return nameConfigType;
    }

    @Override
    public void setTitleIcon(String url) {
        if(mImageView!=null) {
            mImageView.setVisibility(View.VISIBLE);
            IWMLImageService.ImageOptions options = new IWMLImageService.ImageOptions();
            options.imageUrl="HEIGHT_LIMIT";
            WMLServiceManager.getService(IWMLImageService.class).setImageUrl(mImageView, url, options);
        }
        if(mTextView!=null){
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs through mTextView.post, so the move happens on the view's UI thread after the current
     * work. The action is removed before being added to the center, so it never sits in two slots.
     * If the frame has no favor action, nothing changes.
     */
    private void moveActionToCenter() {
        //moves the favor action from its slot into the center area of the nav bar
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                AbsFavorView action;
                if ((action = frame.getAction(AbsFavorView.class)) != null) {
                    frame.removeAction(action);
                    frame.addCenterAction(action, 2);
                }
            }
        });
    }

    @Override
    public void setTitleIconVisible(int visibility) {
        if(mImageView!=null){
            mImageView.setVisibility(visibility);
            if(visibility==View.GONE&&mTextView.getVisibility()==View.GONE){
                moveActionToCenter();
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void resetWith(boolean modified) {
    }


}
