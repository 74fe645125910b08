/*
 * Row of social sign-in icons built from the shared LoginStatus.snsList. The constructor reads the
 * displayCount, isDisplayFirst and title attributes and optionally drops the first platform. For
 * each shown slot it finds the views named aliuser_oauth_N and aliuser_oauth_N_layout, sets the
 * platform logo, an oval outline and this as click handler, and makes the slot visible. onClick
 * maps the tapped view back to its index in the same array and passes the matching SNSPlatform to
 * the registered OauthOnClickListener.
 */
package com.taobao.android.sns4android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.SNSPlatform;
import com.ali.user.mobile.utils.ResourceUtil;
import com.taobao.android.sns4android.OauthOnClickListener;
import com.taobao.android.sns4android.google.R;
import com.taobao.login4android.constants.LoginStatus;

import java.util.Arrays;

public class SNSWidget extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "login.snsSet";
    protected OauthOnClickListener mOauthListener;
    private int displayCount = 6; //默认最多显示6个
    private boolean displayFirstItem = true;

    /**
     * Platform names in display order; index i matches oauthTextViews[i] and slot i+1 in the
     * layout.
     */
    private String[] array;

    protected TextView[] oauthTextViews;

    public SNSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(displayCount <1 ){
            TLogAdapter.e(TAG, "invalid oauth count!!!");
            return;
        }
        
        LayoutInflater.from(context).inflate(R.layout.aliuser_oauth,
                this, true);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SNSWidget);
        displayCount = a.getInt(R.styleable.SNSWidget_displayCount, 6);
        displayFirstItem = a.getBoolean(R.styleable.SNSWidget_isDisplayFirst, true);
        String title = a.getString(R.styleable.SNSWidget_title);
        a.recycle();

        TextView hintTitle = (TextView)findViewById(R.id.aliuser_sns_hint_title);
        if(!TextUtils.isEmpty(title)){
            hintTitle.setText(title);
        }
        try{
            array = LoginStatus.snsList;
            if(!isDisplayFirstItem()) {
                // Dropping the first entry shifts every platform one slot left, so slot 1 shows
                // the second platform in snsList.
                array = Arrays.copyOfRange(array, 1, array.length);
            }

            // An empty list, or one longer than six, sets up no slots and leaves oauthTextViews
            // null. Example: five platforms with isDisplayFirst false leave four; with
            // displayCount 3, only slots 1 to 3 are filled.
            if( array.length > 0 && array.length <= 6 ) {
                int oauthCnt = Math.min(array.length, displayCount);
                oauthTextViews = new TextView[oauthCnt];
                for( int i=0; i< oauthCnt; ++i) {
                    TextView snsTextView = (TextView) findViewById(ResourceUtil.getViewId("aliuser_oauth_" + ( i+1)));
                    oauthTextViews[i] = snsTextView;
                    if (snsTextView != null) {
                        // The drawable is looked up by name, aliuser_logo_ followed by the
                        // platform string, so each platform needs a matching resource.
                        snsTextView.setBackground(getResources().getDrawable( ResourceUtil.getDrawableId("aliuser_logo_" + array[i])));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            snsTextView.setOutlineProvider(OvalOutlineHolder.ovalOutline);
                        }
                        snsTextView.setOnClickListener(this);
                    }

                    View oauthLayout = findViewById(ResourceUtil.getViewId("aliuser_oauth_" + ( i+ 1) + "_layout"));
                    if (oauthLayout != null) {
                        oauthLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Throwable e)
        {
            // Any failure, such as a missing resource, is printed, and the slots already set up
            // stay as they are.
            e.printStackTrace();
        }
    }

    public int getDisplayCount(){
        return displayCount;
    }

    public boolean isDisplayFirstItem(){
        return displayFirstItem;
    }

    public void setOauthListener(OauthOnClickListener listener) {
        mOauthListener = listener;
    }

    /**
     * 把图标裁剪成椭圆形，需要 API 21 以上
     */
    private static class OvalOutlineHolder {
        /**
         * The holder class keeps this API 21 type unloaded until first use, which the constructor
         * reaches only on Lollipop or later.
         */
        @RequiresApi(21)
        private static ViewOutlineProvider ovalOutline = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0,
                        view.getWidth(), view.getHeight());
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (mOauthListener == null){
            return ;
        }

        for( int i=0; i < oauthTextViews.length; ++i) {
            if (v == oauthTextViews[i]) {
                if (LoginStatus.snsList != null && i < array.length) {
                    // A name with no matching SNSPlatform produces no callback.
                    SNSPlatform platform = SNSPlatform.getPlatform(array[i]);
                    if (platform != null) {
                        mOauthListener.onClick(v, platform);
                    }
                }
            }
        }
    }
}
