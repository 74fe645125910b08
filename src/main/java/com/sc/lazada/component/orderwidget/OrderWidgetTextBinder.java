/*
 * Applies an OrderWidgetText to a TextView and turns hex colour strings into colour ints, falling
 * back to a default on empty or unparsable input.
 */
package com.sc.lazada.component.orderwidget;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OrderWidgetTextBinder {
    public static void bindText(TextView textView, OrderWidgetData.OrderWidgetText data, View.OnClickListener listener) {
        // Null data or empty text leaves the view as it was, keeping any text, colour and listener
        // from an earlier bind.
        if (null == data || TextUtils.isEmpty(data.text)) {
            return;
        }
        textView.setText(data.text);
        textView.setTextColor(parseColor(data.textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, data.textSize);
        textView.getPaint().setFakeBoldText(data.bold);
        if (!TextUtils.isEmpty(data.jumpUrl)) {
            textView.setOnClickListener(listener);
        } else {
            // Clearing the listener and clickability stops a reused view from keeping an earlier
            // target.
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    public static int parseColor(String color) {
        return parseColorOr(color, Color.BLACK);
    }

    public static int parseColorOr(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        // "00FF00" becomes "#00FF00"; "zz" becomes "#zz", which Color.parseColor rejects, so the
        // default is returned.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultColor;
        }
    }
}
