/*
 * Stand-in for the company UI library's navigation icon (no registry serves it): the support
 * library's burger/arrow drawable. Position picks the shape (0 burger, 1 arrow; the X of
 * position 2 shows as the arrow); the mode a_2 and the badge dot's colour and radius (fI/fJ)
 * are kept, no badge being drawn here.
 */
package com.zalnotra.core.view.lazbar.view;

import android.content.Context;

public class DrawerArrowDrawable extends android.support.v7.graphics.drawable.DrawerArrowDrawable {

    public enum a_2 {
        BURGER_ARROW, BURGER_X, ARROW_X
    }

    private a_2 mode = a_2.BURGER_ARROW;
    private int dotColor;
    private int dotRadius;

    public DrawerArrowDrawable(Context context) {
        super(context);
    }

    public void a(a_2 mode) {
        this.mode = mode;
    }

    public void setPosition(float position) {
        setProgress(Math.max(0f, Math.min(1f, position)));
    }

    public void fI(int color) {
        dotColor = color;
    }

    public void fJ(int radius) {
        dotRadius = radius;
    }
}
