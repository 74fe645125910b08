/*
 * Watches every global layout of the activity's decor view, measures the window's visible frame
 * and compares its height with the last height kept. The first pass only records that height as a
 * baseline. After that, a drop of more than 200 pixels reports a show with the lost height, and a
 * rise of more than 200 reports a hide with the gained height. Smaller changes report nothing and
 * keep the old baseline.
 */
package com.sc.lazada.kit.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity, from the height its window's
 * visible area loses or regains.
 */
public class SoftKeyBoardListener {

    /** Height changes smaller than this are not the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // Zero means no baseline yet, so the first layout pass records one and reports
                // nothing.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (listener != null) {
                    // Example: baseline 1800 and new height 1000 differ by 800, which is above
                    // 200, so keyBoardShow(800) is called.
                    if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                        listener.keyBoardShow(visibleHeight - height);
                    } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                        listener.keyBoardHide(height - visibleHeight);
                    } else {
                        // Leaving the baseline unchanged means later heights are still measured
                        // against the last reported one.
                        return;
                    }
                }
                // With no listener set, the baseline still follows every new height.
                visibleHeight = height;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call adds another layout listener to the activity's decor view, and nothing here
        // removes it.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
