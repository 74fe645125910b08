package com.sc.lazada.alisdk.qap.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.alisdk.R;
import com.taobao.qui.component.titlebar.TitleBarAction;

/**
 * Title bar element showing a chat title and subtitle. Text and listener given before the view
 * exists are kept in fields and applied when createView builds it.
 */
public class ChatTitleBar extends TitleBarAction {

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
        // Inflated with no parent, so the parent that hosts this view supplies its layout params.
        View titleView = LayoutInflater.from(context).inflate(
                R.layout.actionbar_chat_title, null);
        this.titleView = (TextView) titleView.findViewById(R.id.chat_title);
        this.subTitleView = (TextView) titleView.findViewById(R.id.chat_subtitle);
        // Size is in scaled pixels (sp).
        this.titleView.setTextSize(14);
        this.titleView.setTextColor(context.getResources().getColor(R.color.qn_3d4145));
        this.subTitleView.setTextColor(context.getResources().getColor(R.color.qn_999999));
        // A null title leaves the layout's own text.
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
     * Enabled and visible state are ignored by this bar.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
    }

    @Override
    protected void setVisible(boolean isVisible) {
    }

    /**
     * titleView is only set by createView; a title given earlier is kept and applied there. A null title is stored but the text shown
     * does not change.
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
     * Applied now if the view exists; otherwise createView applies it when the view is built.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        listener = clickListener;
        if(contentView != null){
            contentView.setOnClickListener(listener);
        }
    }
}
