/*
 * Builds one lazily created close icon for a navigation bar and hands back the same view on every
 * call to createView. By default a tap finishes the hosting Activity, and setOnCloseClickListener
 * can replace that handler once the view exists. The style and lifecycle hooks do nothing here.
 */
package com.taobao.windmill.bundle.container.widget.actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.navbar.ICloseableAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.res.ResourceIds;

public class NavBarCloseAction extends NavBarItem implements ICloseableAction {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // The first call creates the view, and later calls return it unchanged. The click handler
        // therefore keeps the Context from that first call.
        if(mImageView==null){
            mImageView = new ImageView(context);
            mImageView.setImageResource(ResourceIds.DrawableRes.wml_loading_close);
            // The box is 42×20 dp with a 12 dp right margin. The 16 dp side padding and 5 dp top
            // and bottom padding leave 10×10 dp for the drawable.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils2.dip2px(context,42), CommonUtils2.dip2px(context,20));
            layoutParams.setMargins(0, 0, CommonUtils2.dip2px(context,12), 0);
            mImageView.setPadding(CommonUtils2.dip2px(context,16), CommonUtils2.dip2px(context,5), CommonUtils2.dip2px(context,16), CommonUtils2.dip2px(context,5));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the Context is not an Activity, the default click does nothing.
                    if(context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return mImageView;
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Before createView the listener is not stored. After createView it replaces the default
        // finish handler.
        if(mImageView != null){
            mImageView.setOnClickListener(listener);
        }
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
}
