/*
 * Compound button that inflates an icon-and-text layout into itself and styles it from snsButton
 * XML attributes: text, text color, logo and background drawable. initViews looks up the child
 * views and applies those values. It runs in the constructor and again in onFinishInflate.
 */
package com.taobao.android.sns4android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.sns4android.google.R;

public class SNSButton extends LinearLayout {
    private Drawable mLogo;
    private String mText;
    private Drawable mShapeColor;
    private int mTextColor = Color.WHITE;
    protected LinearLayout ll;
    protected ImageView logo;
    protected TextView title;

    public SNSButton(Context context) {
        this(context, null);
    }

    public SNSButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SNSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.aliuser_sns_button, this, true);
        // Missing attributes leave the text, logo and background null, and the text color defaults
        // to white.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.snsButton);
        mText = arr.getString(R.styleable.snsButton_right_text);
        mLogo = arr.getDrawable(R.styleable.snsButton_left_image);
        mShapeColor = arr.getDrawable(R.styleable.snsButton_bg_image);
        mTextColor = arr.getColor(R.styleable.snsButton_right_color, Color.WHITE);
        initViews();
        arr.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void initViews() {
        ll = (LinearLayout) findViewById(R.id.lite_sns_ll);
        logo = (ImageView) findViewById(R.id.lite_sns_image);
        title = (TextView) findViewById(R.id.lite_sns_text);
        setText(mText);
        title.setTextColor(mTextColor);
        setLogo(mLogo);
        setBackground(mShapeColor);
    }

    public void setText(String text) {
        if (text != null) {
            title.setText(text);
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        // The guard checks mShapeColor, not the argument, so a call made before the constructor
        // reads bg_image, or on a button without that attribute, changes nothing.
        if (mShapeColor != null) {
            ll.setBackground(drawable);
        }
    }

    public void setLogo(Drawable resId) {
        // Same pattern: the given drawable is shown only if a left_image attribute was set.
        if (mLogo != null) {
            logo.setImageDrawable(resId);
        }
    }
}
