/*
 * Builds a vertical list of setting rows from a list of a_2 items each time initSettingItems runs,
 * dropping the rows from any earlier call. Each row lays out an optional icon, then a title with
 * an optional subtitle that takes the leftover width, then an optional label and badge at the end.
 * A tap on a row calls the current OnItemClickListener with the tapped row view, that row's item
 * and its position in the given list.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A settings list: one row per menu item (icon, title, subtitle, label, badge), reporting taps to
 * its OnItemClickListener with the row's item and index.
 */
public class CoMenuItemListView extends LinearLayout {

    public interface OnItemClickListener {
        /**
         * button is the tapped row view; index is its position in the list passed to
         * initSettingItems.
         */
        void onItemClick(View button, a_2 item, int index);
    }

    /** One menu item; the setters return the item for chaining. */
    public static class a_2 {
        public Drawable badge;
        public int style;
        public CharSequence title;
        public CharSequence subTitle;
        public CharSequence label;
        public Drawable icon;

        /** Badge shown at the row's end. */
        public a_2 n(Drawable badge) {
            this.badge = badge;
            return this;
        }

        /** Row style. */
        public a_2 mN(int style) {
            this.style = style;
            return this;
        }

        /** Title. */
        public a_2 x(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Subtitle. */
        public a_2 y(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        /** Label text at the row's end. */
        public a_2 A(CharSequence label) {
            this.label = label;
            return this;
        }

        /** Icon at the row's start. */
        public a_2 m(Drawable icon) {
            this.icon = icon;
            return this;
        }
    }

    private OnItemClickListener listener;

    public CoMenuItemListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Replaces the rows with items (none for null). */
    public void initSettingItems(List<a_2> items) {
        // Old rows go first, so a null or empty list leaves the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // item and index are final copies, so each row's click handler keeps its own values.
            // Elements must not be null, because their fields are read at once.
            final a_2 item = items.get(i);
            final int index = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            if (item.icon != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.icon);
                row.addView(icon, new LayoutParams(dp(24), dp(24)));
            }
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(dp(8), 0, dp(8), 0);
            TextView title = new TextView(getContext());
            // The title view is always added, even when the title is null.
            title.setText(item.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(title);
            // A null subtitle and an empty one are treated alike and add no view; the label below
            // follows the same rule.
            if (item.subTitle != null && item.subTitle.length() > 0) {
                TextView sub = new TextView(getContext());
                sub.setText(item.subTitle);
                texts.addView(sub);
            }
            // Width 0 with weight 1 lets the text column take all the space the icon, label and
            // badge leave, which pushes the label and badge to the row's end.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (item.label != null && item.label.length() > 0) {
                TextView label = new TextView(getContext());
                label.setText(item.label);
                row.addView(label);
            }
            if (item.badge != null) {
                ImageView badge = new ImageView(getContext());
                badge.setImageDrawable(item.badge);
                // The badge is fixed at 8 by 8 dp whatever the drawable's own size.
                row.addView(badge, new LayoutParams(dp(8), dp(8)));
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after initSettingItems still
                    // receives clicks; with none set, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(v, item, index);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
