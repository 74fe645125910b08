/*
 * A movement method that tells quick taps from slow taps on ActionClickableSpans. A DOWN over a
 * span selects the span's text and records the time. An UP over a span calls onClick if it comes
 * within 500 ms of that record. Otherwise it calls onTap, but only if the finger moved less than
 * 10 px in each axis since the previous DOWN or UP. Touches off any span are consumed once 500 ms
 * have passed since the last span press; before that they go to LinkMovementMethod.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {

    /**
     * Milliseconds between a span press and release below which the release counts as a click.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Time of the last DOWN that landed on a span; touches elsewhere do not update it.
     */
    private Long lastClickTime = 0L;
    /**
     * Raw view coordinates of the previous DOWN or UP, used to measure movement between press and
     * release.
     */
    private int lastX = 0;
    private int lastY = 0;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int x, y;

        int action = event.getAction();

        // Only DOWN and UP are examined; moves, cancels and other actions go straight to the
        // superclass.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            // movement since the previous touch point
            int dx = Math.abs(x - lastX);
            int dy = Math.abs(y - lastY);
            this.lastX = x;
            this.lastY = y;
            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset, so the hit test finds the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans covering the touched character offset; when several overlap, only the first
            // returned is used.
            ActionClickableSpan[] link = buffer.getSpans(off, off, ActionClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long nowTime = System.currentTimeMillis();
                    // Example: DOWN at 1000 ms and UP at 1300 ms gives 300 < 500, so onClick runs.
                    // An UP at 1800 ms at nearly the same spot calls onTap instead.
                    if (nowTime - (long)this.lastClickTime < DOUBLE_CLICK_INTERVAL) {
                        link[0].onClick(widget);
                    } else if (dx < 10 && dy < 10) {
                        link[0].onTap(widget);
                    }
                } else {
                    // Highlights the span's text while pressed; the recorded time is what the
                    // matching UP compares against.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));

                    this.lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else if(System.currentTimeMillis() - lastClickTime >= DOUBLE_CLICK_INTERVAL){
                //自动连接高亮会导致点击事件响应的不够灵敏，加此判断强制响应
                return true;
            }

        }
        // Reached for non-DOWN/UP actions, and for DOWN/UP off any span within 500 ms of the last
        // span press.
        return super.onTouchEvent(widget, buffer, event);
    }
}
