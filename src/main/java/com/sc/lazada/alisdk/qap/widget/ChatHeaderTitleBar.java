package com.sc.lazada.alisdk.qap.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.alisdk.R;
import com.taobao.qui.component.titlebar.TitleBarAction;

/**
 * Same layout and behaviour as ChatTitleBar: chat title and subtitle, with text and listener kept
 * until createView builds the view.
 */
public class ChatHeaderTitleBar extends TitleBarAction {

    String title;
    String subTitle;
    TextView titleView;
    TextView subTitleView;
    View.OnClickListener listener;

    View contentView;

    /**
     * Null until createView has run.
     */
    @Override
    public View getView() {
        return contentView;
    }

    @Override
    protected View createView(Context context) {
        // No parent at inflation; layout params come from whoever adds this view.
        View titleView = LayoutInflater.from(context).inflate(
                R.layout.actionbar_chat_title, null);
        this.titleView = (TextView) titleView.findViewById(R.id.chat_title);
        this.subTitleView = (TextView) titleView.findViewById(R.id.chat_subtitle);
        // Text size in sp.
        this.titleView.setTextSize(14);
        this.titleView.setTextColor(context.getResources().getColor(R.color.qn_3d4145));
        this.subTitleView.setTextColor(context.getResources().getColor(R.color.qn_999999));
        // Null fields leave the layout's own text in place.
        if(title != null){
            this.titleView.setText(title);
        }
        if(subTitle != null){
            this.subTitleView.setText(subTitle);
        }
        contentView = titleView;
        contentView.setOnClickListener(listener);
        return titleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public boolean hasSubTitle() {
        return !TextUtils.isEmpty(subTitle);
    }

    /**
     * Enabled and visible changes have no effect on this bar.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
    }

    @Override
    protected void setVisible(boolean isVisible) {
    }

    /**
     * Stored for createView; also set directly if the view already exists. A null title only clears the field.
     */
    public void setTitle(String title) {
        this.title = title;
        if(this.title!= null && titleView != null){
            titleView.setText(this.title);
        }
    }

    public void setSubTitle(String subTitle) {
    	this.subTitle = subTitle;
    	if(this.subTitle != null && subTitleView != null){
            subTitleView.setText(this.subTitle);
        }
    }

    /**
     * Stored for createView; also set directly if the view already exists.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        listener = clickListener;
        if(contentView != null){
            contentView.setOnClickListener(listener);
        }
    }
}
