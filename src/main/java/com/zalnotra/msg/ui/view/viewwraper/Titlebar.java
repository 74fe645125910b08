/*
 * Builds a title bar by inflating a layout into this LinearLayout and keeping references to its
 * back icon and title text. initView runs in the constructor before any setter can be called,
 * which matters because each setter dereferences one of those two views. The setters change the
 * title's text, colour and click action, and the back icon's visibility, drawable and click
 * action. useImmersivePadding moves the content below the status bar.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.util.ImageViewUtil;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class Titlebar extends LinearLayout implements ITitleBar {

    private ImageView titlebarBack;
    private TextView titlebarTextView;
    private Context context;
    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to the title bar and returns the
        // title bar itself. The layout params set next therefore apply to this view: full parent
        // width, with height wrapping the content.
        View rootView = LayoutInflater.from(context).inflate(UiResources.Layout2.msg_titlebar_layout, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);

        // The ids are looked up after inflation; if the layout lacks either id, the field stays
        // null and the matching setters throw.
        titlebarBack = (ImageView) findViewById(UiResources.Id.titlebar_back);
        titlebarTextView = (TextView) findViewById(UiResources.Id.titlebar_text);
    }

    //标准沉浸式状态栏演示
    @Override
    public void  useImmersivePadding(){
        // Below API 19 the padding is left unchanged. Otherwise only the top padding is replaced
        // by the status bar height, and left, right and bottom keep their current values.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight  = ImageViewUtil.getStatusBarHeight(context);
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public void setTitle(String title) {
        titlebarTextView.setText(title);
    }

    @Override
    public void setTitleTextColor(int titleTextColor) {
        // The argument is a colour resource id, not a colour value; it is resolved through the
        // stored context before being applied.
        titlebarTextView.setTextColor(context.getResources().getColor(titleTextColor));
    }

    @Override
    public void setTitleActionListener(OnClickListener titleActionListener) {
        titlebarTextView.setOnClickListener(titleActionListener);
    }

    @Override
    public void setBackActionVisible(boolean backActionVisible) {
        titlebarBack.setVisibility(backActionVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackActionDrawable(Drawable backActionDrawable) {
        titlebarBack.setImageDrawable(backActionDrawable);
    }

    @Override
    public void setBackActionListener(OnClickListener backActionListener) {
        titlebarBack.setOnClickListener(backActionListener);
    }
}
