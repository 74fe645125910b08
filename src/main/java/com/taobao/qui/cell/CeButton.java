/*
 * Sets up a fixed-size, centred button from dimension resources and gives it the positive style.
 * setIsPositive later switches between the two background drawables and text colours.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;

/**
 *
 * QUI通用button组件
 *
 * 分为积极按钮（positive button）与消极按钮（negative button）
 *
 */

public class CeButton extends Button {

    private Context mContext;

    private boolean mIsPositive;//true为积极按钮，false为消极按钮

    public CeButton(Context context) {
        this(context, null);
    }

    public CeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initButtonStyle();
    }

    /**
     * Each call replaces the background drawable and text colour outright, so it also undoes a
     * background set elsewhere. Positive gives white text; negative gives the title text colour.
     */
    public void setIsPositive(boolean isPositive){
        this.mIsPositive = isPositive;
        if(mIsPositive){
            setBackgroundDrawable(mContext.getResources().getDrawable(QuiDrawableIds.drawable.qui_button_positive_background));
            setTextColor(mContext.getResources().getColor(QuiDrawableIds.color.white));
        }else{
            setBackgroundDrawable(mContext.getResources().getDrawable(QuiDrawableIds.drawable.qui_button_negative_background));
            setTextColor(mContext.getResources().getColor(QuiDrawableIds.color.qui_title_text_color));
        }
    }


    /**
     * 初始化按钮风格
     */
    private void initButtonStyle(){
        int height = mContext.getResources().getDimensionPixelSize(QuiDrawableIds.dimen.qui_single_line_item_button_height);
        int width = mContext.getResources().getDimensionPixelSize(QuiDrawableIds.dimen.qui_single_line_item_button_width);

        // When the view has no layout params yet, new ones with the resource size are created;
        // otherwise the existing ones are resized in place.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(width,height);
        }else{
            layoutParams.height = height;
            layoutParams.width = width;
        }

        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        // This runs last, so every new button starts with the positive look until
        // setIsPositive(false) is called.
        setIsPositive(true);
    }

}
