/*
 * Builds the nav-bar back button: an icon-font glyph centered in a 48dp-high frame. Tapping the
 * frame first records a "BackNav" button hit, tagged by frame kind, then forwards the click to the
 * listener given through setOnBackClickListener. setStyle switches the glyph color and its
 * background drawable between a light and a dark variant.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.WMLIconFontTextView;
import com.taobao.windmill.bundle.container.widget.navbar.IBackableAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.res.ResourceIds;

public class BackButtonWidget extends NavBarItem implements IBackableAction{
    private INavBarFrame frame;
    public BackButtonWidget(INavBarFrame frame, IWMLContext context) {
        this.frame=frame;
        this.wmlContext=context;
    }

    private TextView mTextView;//"back"的图标
    private FrameLayout container;
    private View.OnClickListener mClickListener;
    private IWMLContext wmlContext;
    @Override
    public View createView(Context context) {
        //back
        if(container==null){
            container = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils2.dip2px(context, 48));
            container.setLayoutParams(params);
            mTextView = new WMLIconFontTextView(context);
            // The icon box is 39x26dp. Its gravity is set on the same params object after it is
            // attached, and it takes effect at layout. Left gravity plus 15dp left padding places
            // the glyph inside the box.
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(CommonUtils2.dip2px(context, 39),CommonUtils2.dip2px(context, 26));
            mTextView.setLayoutParams(iconParams);
            iconParams.gravity = Gravity.CENTER;
            mTextView.setBackgroundResource(ResourceIds.drawable.wml_pub_title_back_bg_dark);
            mTextView.setGravity(Gravity.LEFT);
            mTextView.setTextColor(CommonUtils2.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mTextView.setText(ResourceIds.string.wml_icon_back);
            mTextView.setPadding(CommonUtils2.dip2px(context, 15), CommonUtils2.dip2px(context, 6),
                    0, CommonUtils2.dip2px(context, 6));
            container.addView(mTextView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking tag is "index" when the frame kind is PubArea and "subpage" for
                    // every other kind.
                    WMLUTUtils.trackButtonHit(wmlContext,"BackNav",new Pair<String, String>("miniapp_object_type",frame.getFrameType()== FrameTempUtils.FrameKind.PubArea?"index":"subpage"));
                    if(mClickListener!=null){
                        mClickListener.onClick(v);
                    }
                }
            });
        }
        return container;
    }
    @Override
    public void setStyle(String style) {
        if("light".equals(style)) {//白色
            mTextView.setTextColor(Color.WHITE);
            mTextView.setBackgroundResource(ResourceIds.drawable.wml_pub_title_back_bg_light);
        } else { //黑色
            int textColor = Color.parseColor("#333333");
            mTextView.setTextColor(textColor);
            mTextView.setBackgroundResource(ResourceIds.drawable.wml_pub_title_back_bg_dark);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        this.mClickListener=listener;
        if(container!=null){
            container.setOnClickListener(listener);
        }
    }
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
