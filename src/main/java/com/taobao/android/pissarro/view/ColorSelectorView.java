/*
 * Builds one round swatch child per entry of COLORS in a horizontal row. A tap marks that swatch
 * selected and enlarged, resets every other child, and reports the swatch's colour. Nothing is
 * checked before the first tap, and the view keeps no current colour of its own; the listener is
 * the only record.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of pen colours for graffiti; a tap checks one colour and tells the listener.
 */
public class ColorSelectorView extends LinearLayout {

    public interface OnColorCheckedListener {
        void onColorChecked(int color);
    }

    /**
     * Array order is the left-to-right order of the swatches.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.rgb(255, 102, 0), Color.YELLOW,
            Color.GREEN, Color.BLUE};

    private OnColorCheckedListener listener;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Swatch side is 28 dp in pixels; at density 3 that is 84 px, with 21 px margins on each
        // side.
        int size = Math.round(28 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            // The grey outline width is 2 raw pixels, not dp, so it looks thinner on dense
            // screens.
            circle.setStroke(2, Color.GRAY);
            swatch.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            addView(swatch, params);
            // Each click listener captures its own colour, so the listener receives the colour
            // value, not a child position.
            swatch.setOnClickListener(v -> check(v, color));
        }
    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {
        this.listener = listener;
    }

    private void check(View swatch, int color) {
        // Every child is treated as a swatch, so any other child added to this layout would also
        // be deselected and rescaled.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == swatch);
            // The 1.2 scale uses the default pivot, the view's centre, so a checked swatch grows
            // in place without moving its neighbours.
            getChildAt(i).setScaleX(getChildAt(i) == swatch ? 1.2f : 1f);
            getChildAt(i).setScaleY(getChildAt(i) == swatch ? 1.2f : 1f);
        }
        // With no listener set, the visual check still happens but no colour is reported.
        if (listener != null) {
            listener.onColorChecked(color);
        }
    }
}
