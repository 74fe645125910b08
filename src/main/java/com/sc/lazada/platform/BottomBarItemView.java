package com.sc.lazada.platform;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.core.device.ImageLoader2;

/**
 * One item of the main bottom bar: icon above title. The selected state picks the icon of the
 * state list and the title colour.
 */
public class BottomBarItemView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private ColorStateList textColor;
    private String iconUrl;
    private String selectedIconUrl;

    public BottomBarItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param position 1-based position in the bar
     */
    public void setParams(int position, Drawable icon, String title, ColorStateList textColor, String iconUrl,
                          String selectedIconUrl, boolean skinned) {
        setTag(position);
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        this.textColor = textColor;
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
        setTextColor(isSelected());
    }

    public void setTextColor(boolean selected) {
        if (textColor != null) {
            titleView.setTextColor(textColor.getColorForState(
                    selected ? new int[]{android.R.attr.state_selected} : new int[0], textColor.getDefaultColor()));
        }
        String url = selected ? selectedIconUrl : iconUrl;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.displayScaled(iconView, url, 1.0f);
        }
    }
}
